/*
 * Lists a program's days, each with its air times, and lets the user set or cancel a start alert
 * for each time. getView builds one row per day and one entry per time. setAlertImage adds a
 * toggle icon whose state depends on whether ProgramAlarmDao holds a record for the program's key.
 * Tapping an unset toggle opens showConfirm, which schedules a wake-up alarm and saves the record;
 * tapping a set one cancels the alarm and notification and deletes the record. The alarm's
 * broadcast goes to ProgramStartNotificationReceiver.
 */
package com.r7.rederecord.programsgrid.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.dao.ProgramAlarmDao;
import com.r7.rederecord.programsgrid.model.ProgramAlarmEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;
import com.r7.rederecord.programsgrid.model.ScheduleEntity;

public class ProgramDetailSchedulesAdapter extends ArrayAdapter<ScheduleEntity> {

	private final ProgramsProgramEntity program;
	/**
	 * Store of alarm records keyed by program.getKey(date); a record being present is what marks a
	 * time as having an alert.
	 */
	private ProgramAlarmDao dao;

	public ProgramDetailSchedulesAdapter(Context context, ProgramsProgramEntity program) {
		// The list data is the program's own schedule list, so getView reads the same entries by
		// position.
		super(context, R.layout.programs_grid_detalhe_programacao_programa, program.getSchedules());
		this.program = program;
		this.dao = new ProgramAlarmDao(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScheduleEntity schedule = program.getSchedules().get(position);
		// A new row is inflated on every call and convertView is ignored, so the time entries
		// added below never pile up on a reused row.
		View rowView = inflater.inflate(R.layout.programs_grid_detalhe_programacao_horario, parent, false);
				
		TextView dayOfWeek = (TextView) rowView.findViewById(R.id.programacao_dia_da_semana);
		dayOfWeek.setText(schedule.getDayOfWeek());
		
		Typeface typeFace=Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Light.ttf");
		Typeface bold = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Medium.ttf");
		dayOfWeek.setTypeface(typeFace);
		
		// Days with a null or empty time list show only the day name.
		if (schedule.getSchedules() != null && schedule.getSchedules().size()>0) {
			LinearLayout scheduleContainer = (LinearLayout) rowView.findViewById(R.id.horario_container);
			int index = 0;
			for (String sch : schedule.getSchedules()) {
				View view = inflater.inflate(R.layout.programs_grid_detail_programs_schedule_page, parent, false);
				TextView hour = (TextView) view.findViewById(R.id.programacao_horario);
				hour.setText(sch);
				hour.setTypeface(bold);
				// program is shared by every row. Its hour ends up as the last one set, so each
				// toggle keeps the hour it was built with for its click handler.
				program.setHour(sch);
				// This call has to come after setHour, because setAlertImage copies
				// program.getHour() into its own final local at that moment.
				setAlertImage(program, view, schedule.getDate());
				scheduleContainer.addView(view, index++);
			}
		}
		
		return rowView;
	}

	private void setAlertImage(final ProgramsProgramEntity program, final View rowView, final String date) {
		// Removes colons, slashes and spaces so the date parses as an int, e.g. "10:30" gives
		// 1030; any other non-digit, or a value beyond int range, makes parseInt throw out of
		// getView.
		final String dateString = date.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "");
		// The derived id is used both as the PendingIntent request code and as the notification
		// id, so a later tap can rebuild a matching PendingIntent and remove the same
		// notification.
		final int notificationID = program.getNotificationId(Integer.parseInt(dateString));
		final String key = program.getKey(date);
		final String hour = program.getHour();

		// Times for which isVisible is false get no toggle at all.
		if (program.isVisible(date)) {

			final ImageView alertImage = new ImageView(rowView.getContext());
			alertImage.setLayoutParams(new ViewGroup.LayoutParams(RecordUtil.getDp(getContext(), 150), RecordUtil.getDp(getContext(), 60)));
			alertImage.setPadding(RecordUtil.getDp(getContext(),  4), 0, RecordUtil.getDp(getContext(),  10), 0);
			alertImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			dao.beginTransaction();
			// The icon starts as active only if a record for this key is already stored.
			setIconInterna(dao.retrieve(key) != null, alertImage);
			dao.endTransaction();
			
			alertImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// AgendamentoAvisoInicio
					Intent intent = new Intent(rowView.getContext(), ProgramStartNotificationReceiver.class);
					
					Bundle bundle = new Bundle();
					bundle.putString(ProgramStartNotificationReceiver.NOME_PROGRAMA_PARAM, program.getName());
					bundle.putString(ProgramStartNotificationReceiver.HORARIO_PROGRAMA_PARAM, hour);
					bundle.putInt(ProgramStartNotificationReceiver.NOTIFICATION_ID_PARAM, notificationID);
					intent.putExtras(bundle);
					// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request
					// code and intent, so the extras are the current ones; AlarmManager.cancel
					// matches on that same request code and intent.
					PendingIntent sender = PendingIntent.getBroadcast(rowView.getContext(), notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarmManager = (AlarmManager)rowView.getContext().getSystemService(Context.ALARM_SERVICE);
					dao.beginTransaction();
					// The record is read again at tap time instead of relying on the icon, so the
					// branch follows what is stored.
					if (dao.retrieve(key) == null) {
						// This only opens the dialog; the alarm and record are written later by
						// its positive button, in a transaction of its own, because this one ends
						// right after.
						showConfirm(v.getContext(), alarmManager, sender, key, program, alertImage, date);
					} 
					else {
						// Cancels both the pending alarm and any notification already shown for
						// this time, then deletes the record.
						alarmManager.cancel(sender);
						RecordUtil.cancelNotification(v.getContext(), notificationID);
						dao.delete(key);
						
						Toast.makeText(v.getContext(), R.string.alerta_inicio_cancelado_toast, Toast.LENGTH_LONG).show();
						setIconInterna(false, alertImage);
					}
					dao.endTransaction();
				}
			});
			LinearLayout programAlertButtonContainer = (LinearLayout) rowView.findViewById(R.id.programacao_btn_avisar_container);
			
			programAlertButtonContainer.addView(alertImage);
		}		

	}
	
	/**
	 * Switches the toggle between its active and inactive drawables; it is called with the stored
	 * state on build and after each set or cancel.
	 */
	public void setIconInterna(boolean isChecked, ImageView icAvisoInicio){
        if(isChecked){
              icAvisoInicio.setImageResource(R.drawable.bt_programs_start_alert_actived);
        }else{
              icAvisoInicio.setImageResource(R.drawable.bt_programs_start_alert);
        }

 }
	
	public void showConfirm(Context context, final AlarmManager alarmManager, final PendingIntent sender, final String key, final ProgramsProgramEntity program, final ImageView alertImage, final String dateString) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(R.string.alerta_inicio_alert_title);
        alertDialogBuilder.setMessage(R.string.alerta_inicio_alert_desc);
        alertDialogBuilder.setNegativeButton(R.string.alerta_inicio_alert_botao_desfazer, new DialogInterface.OnClickListener() {
            // Undo just closes the dialog, leaving no alarm and no record.
            public void onClick(DialogInterface dialog, int id) {
        }
        });
        alertDialogBuilder.setPositiveButton(R.string.alerta_inicio_alert_botao_ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                          		
          		long tenMin = 10 * 60 * 1000;

          		// The alarm fires ten minutes (600000 ms) before the program time that getDate
          		// parses from the same date string; if that moment has already passed,
          		// AlarmManager fires it right away.
          		long triggerAlarm = program.getDate(dateString).getTime() - tenMin;
          		
          		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAlarm, sender);
          		
          		dao.beginTransaction();
          		// Saving the record is what makes the icon and later taps treat this time as set.
          		dao.createOrUpdate(new ProgramAlarmEntity(key));
          		dao.endTransaction();
          		
          		setIconInterna(true, alertImage);
              }
        });
          
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
  }
	
}
