/*
 * Lists a program's schedule, one row per day, with the day's hour entries inside each row. Where
 * isVisible allows it, each entry gets a bell button that sets or cancels a start reminder through
 * AlarmManager, using a PendingIntent to ProgramStartNotificationReceiver, with showConfirm asking
 * before an alarm is set. The alarm DAO records which keys have reminders; it picks the icon and
 * decides between set and cancel on each tap. All entries share one program object, whose hour is
 * overwritten as entries are drawn.
 */
package com.r7.rederecord.grid.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.grid.model.entity.ProgramAlarmEntity;
import com.r7.rederecord.grid.model.entity.ScheduleEntity;
import com.r7.rederecord.myprograms.model.dao.ProgramAlarmDao;

import java.util.HashMap;
import java.util.Map;

public class ProgramDetailSchedulesAdapter extends ArrayAdapter<ScheduleEntity> {

    private ProgramAlarmDao dao;

    private final GridProgramEntity program;

    private RedeRecordFragment mFragment;

    /**
     * The list's items are the program's schedules, and getView reads the same list by position.
     */
    public ProgramDetailSchedulesAdapter(RedeRecordFragment fragment, GridProgramEntity program) {
        super(fragment.getActivity(), R.layout.grid_program_detail_schedule_list_item, program.getSchedules());
        this.program = program;
        this.mFragment = fragment;
        this.dao = ProgramAlarmDao.getInstance(fragment.getActivity());
    }

    /**
     * Preenche os dados do row view conforme a tela grid_program_detail_schedule_list_item.xml
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ScheduleEntity schedule = program.getSchedules().get(position);
        // Every call inflates a fresh row and loads fresh typefaces; convertView is not used.
        final View rowView = inflater.inflate(R.layout.grid_program_detail_schedule_list_item, parent, false);

        TextView dayOfWeek = (TextView) rowView.findViewById(R.id.day);
        dayOfWeek.setText(schedule.getDayOfWeek());

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        dayOfWeek.setTypeface(typeface);
        // A day whose hour list is null or empty shows only its name.
        if (schedule.getSchedules() != null && schedule.getSchedules().size() > 0) {

            LinearLayout scheduleContainer = (LinearLayout) rowView.findViewById(R.id.schedules);

            int index = 0;
            View view;
            TextView hour;
            for (final String sch : schedule.getSchedules()) {
                view = inflater.inflate(R.layout.grid_program_detail_schedule_item, parent, false);

                hour = (TextView) view.findViewById(R.id.hour);
                hour.setText(sch);
                hour.setTypeface(typefaceBold);
                // The shared program's hour is set before setAlertImage so that call captures this
                // entry's hour. After the loop, the program holds the day's last hour.
                program.setHour(sch);

                setAlertImage(program, view, schedule.getDate());
                // index counts up from 0, so the entries keep the order of the list.
                scheduleContainer.addView(view, index++);
            }
        }

        return rowView;
    }

    private void setAlertImage(final GridProgramEntity program, final View rowView, final String date) {
        // The date string is stripped of ':', '/' and spaces and then read as an int, so '12:34'
        // becomes 1234. Any other non-digit character, or a number beyond the int range, throws
        // NumberFormatException out of getView.
        final int notificationID = program.getNotificationId(Integer.parseInt(date.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "")));
        final String key = program.getKey(date);
        final String hour = program.getHour();
        // When isVisible is false, no button is set up and the entry gets no click handling.
        if (program.isVisible(date)) {
            final ImageView alertImage = (ImageView) rowView.findViewById(R.id.alert_button);
            alertImage.setVisibility(View.VISIBLE);
            // The icon comes from the stored alarm state when the entry is drawn. The click reads
            // that state again, so the action follows the DAO rather than the icon.
            setAlertIcon(dao.isChecked(key), alertImage);
            alertImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // the shared program holds the hour of the last row drawn: this row's goes back
                    program.setHour(hour);

                    Intent intent = new Intent(rowView.getContext(), ProgramStartNotificationReceiver.class);

                    Bundle extras = new Bundle();
                    extras.putString("programName", program.getName());
                    extras.putString("programHour", program.getHour());
                    extras.putInt("notificationIdParam", notificationID);
                    intent.putExtras(extras);

                    // notificationID serves as the request code, and FLAG_CANCEL_CURRENT drops any
                    // earlier matching PendingIntent and replaces it. Because this intent matches
                    // the one used when the alarm was set, alertManager.cancel below can remove
                    // that alarm.
                    PendingIntent operation = PendingIntent.getBroadcast(rowView.getContext(), notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager alertManager = (AlarmManager) rowView.getContext().getSystemService(Context.ALARM_SERVICE);

                    if (!dao.isChecked(key)) {
                        // The metrics hit is sent on the tap itself, whatever the user answers in
                        // the dialog.
                        showConfirm(v.getContext(), alertManager, operation, key, program, alertImage, date);
                        Map<MetricParam, String> params = new HashMap<>();
                        params.put(MetricParam.CLICK_PATH, program.getTitle().trim().replaceAll(" ", "-") + ":programacao:adicionar-lembrete");
                        mFragment.hitMetrics(params);
                    } else {
                        // Cancelling undoes three things: the pending alarm, any notification
                        // already shown under notificationID, and the stored key.
                        alertManager.cancel(operation);
                        RecordUtil.cancelNotification(v.getContext(), notificationID);
                        dao.removeAlarm(key);
                        Toast.makeText(v.getContext(), R.string.alerta_inicio_cancelado_toast, Toast.LENGTH_LONG).show();
                        setAlertIcon(false, alertImage);
                    }
                }
            });
        }
    }

    public void setAlertIcon(boolean isChecked, ImageView alertImage) {
        if (isChecked) {
            alertImage.setImageResource(R.drawable.bt_programs_start_alert_active);
        } else {
            alertImage.setImageResource(R.drawable.bt_programs_start_alert);
        }
    }

    /**
     * Only the positive button changes anything; the negative one just closes the dialog and
     * leaves the alarm, the store and the icon as they were.
     */
    public void showConfirm(Context context, final AlarmManager alarmManager, final PendingIntent operation, final String key, final GridProgramEntity program, final ImageView alertImage, final String date) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.alerta_inicio_alert_title);
        alertDialogBuilder.setMessage(R.string.alerta_inicio_alert_desc);

        alertDialogBuilder.setNegativeButton(R.string.alerta_inicio_alert_botao_desfazer, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        alertDialogBuilder.setPositiveButton(R.string.alerta_inicio_alert_botao_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // alarm fires ten minutes before the program starts
                long triggerAlarm = program.getDate(date).getTime() - 600000L;

                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A trigger time
                // already in the past fires at once, as when OK is pressed five minutes before the
                // start.
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAlarm, operation);
                // The key is stored after the alarm is set, so the next tap on this button takes
                // the cancel path.
                dao.createAlarm(new ProgramAlarmEntity(program.getKey(date)));

                setAlertIcon(true, alertImage);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
