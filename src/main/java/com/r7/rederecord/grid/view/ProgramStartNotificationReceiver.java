/*
 * Shows the program-start reminder when an alarm set by ProgramsAdapter fires. It reads the
 * program name and notification id from the intent extras and passes them, with the reminder
 * ticker and description strings, to RecordUtil.displayNotification, with MainActivity as the
 * activity to open.
 */
package com.r7.rederecord.grid.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;

public class ProgramStartNotificationReceiver extends BroadcastReceiver {

	public static final String NOME_PROGRAMA_PARAM = "programName";
	public static final String HORARIO_PROGRAMA_PARAM = "programHour";
	public static final String NOTIFICATION_ID_PARAM = "notificationIdParam"; 

	private static final String TAG = "ProgramStartNotificationReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		try{

			String titulo = intent.getExtras().getString(NOME_PROGRAMA_PARAM);
			@SuppressWarnings("unused")
			String hora = intent.getExtras().getString(HORARIO_PROGRAMA_PARAM);
			String descricao = context.getString(R.string.alerta_inicio_programa_desc);

			// This id is the one ProgramsAdapter derives from the program and date;
			// ProgramsAdapter also passes it to RecordUtil.cancelNotification when the reminder is
			// removed.
			int notificationId = intent.getExtras().getInt(NOTIFICATION_ID_PARAM);

			RecordUtil.displayNotification(
					context, 
					context.getString(R.string.alerta_inicio_programa_ticker), 
					titulo, 
					descricao, 
					notificationId, 
					MainActivity.class);

		} catch (Exception e) {
		}

	} 

}
