/*
 * Receives the start-alert broadcast scheduled from the schedules screen and turns it into a
 * system notification that opens MainActivity, along with a NotificationEntity describing it. The
 * extras are read with the three key constants, which the schedules adapter also uses to build the
 * broadcast.
 */
package com.r7.rederecord.programsgrid.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.notifications.model.NotificationEntity;

import java.util.Date;

public class ProgramStartNotificationReceiver extends BroadcastReceiver  
{   
    public static final String NOME_PROGRAMA_PARAM = "programName";
    public static final String HORARIO_PROGRAMA_PARAM = "programHour";
    public static final String NOTIFICATION_ID_PARAM = "notificationIdParam";
    
    private static final String TAG = "ProgramStartNotificationReceiver";
    
	@Override
	public void onReceive(Context context, Intent intent)
	{         
		try
		{
			String titulo = intent.getExtras().getString(NOME_PROGRAMA_PARAM);
			String horario = intent.getExtras().getString(HORARIO_PROGRAMA_PARAM);
			String descricao = context.getString(R.string.alerta_inicio_programa_desc);
			// This is the same id the schedules adapter uses when cancelling, so a cancel there
			// removes this notification.
			int notificationId = intent.getExtras().getInt(NOTIFICATION_ID_PARAM);
			
			RecordUtil.displayNotification(context, context.getString(R.string.alerta_inicio_programa_ticker), titulo, descricao, notificationId, MainActivity.class);
		
			NotificationEntity notificacao = new NotificationEntity();
			// Prefixing the id with "ALERTA_" ties the entity to the alarm's notification id.
			notificacao.setId("ALERTA_"+notificationId);
			notificacao.setDate(new Date());
			notificacao.setDescription("Alerta de início: " + titulo + " às " + horario);
			notificacao.setType(1);
			notificacao.setTitle(titulo);
			notificacao.setRead(false);
			
			insertNotification(notificacao, context);
			
		}
		catch(Exception e)
		{
			// Any exception, including one from an intent without extras, is only logged, and the
			// steps after the failing one are skipped.
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	 private void insertNotification(NotificationEntity n, Context ctx) {
	}

}
