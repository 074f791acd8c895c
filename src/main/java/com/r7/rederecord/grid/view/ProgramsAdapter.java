/*
 * Fills a day's programming list: each row shows a program's logo, name and hour, a live flag,
 * and, where the program allows it, a reminder icon. On construction it finds which program is on
 * air for the grid's date. Tapping the reminder icon records a metric and toggles a reminder.
 * Setting one asks for confirmation, schedules an AlarmManager broadcast to
 * ProgramStartNotificationReceiver ten minutes before the start and stores a ProgramAlarmEntity.
 * Cancelling rebuilds the same PendingIntent to cancel the alarm, then removes the stored entry
 * and the notification. ProgramAlarmDao's checked state, keyed by program and date, decides which
 * icon is drawn.
 */
package com.r7.rederecord.grid.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.grid.model.entity.ProgramAlarmEntity;
import com.r7.rederecord.myprograms.model.dao.ProgramAlarmDao;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewHolder")
public class ProgramsAdapter extends ArrayAdapter<GridProgramEntity> {
    
    private final static String TAG = ProgramsAdapter.class.getSimpleName();
    
    private final GridDayPageFragment mFragment;
    private final List<GridProgramEntity> programs;
    /**
     * Index of the program on air; it stays -1 when none is found or the grid's date is not on
     * today's weekday.
     */
    private Integer liveProgramPosition = -1;
    private ProgramAlarmDao dao;
    /**
     * Grid date in dd/MM/yyyy form, parsed by getDate and also used to build alarm keys and
     * notification ids.
     */
    private String date;
    private String mDayOfWeek;

    public ProgramsAdapter(GridDayPageFragment fragment, List<GridProgramEntity> programs, String data, String dayOfWeek) {
        super(fragment.getActivity(), R.layout.grid_program_list_item, programs);
        this.mFragment = fragment;
        this.programs = programs;
        this.date = data;
        this.mDayOfWeek = dayOfWeek;
        dao = ProgramAlarmDao.getInstance(fragment.getActivity());
        // Needs programs and date assigned first.
        setLiveProgram();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.grid_program_list_item, parent, false);
        rowView.setBackgroundResource(R.drawable.grid_item_bg);

        ImageView programLogo = (ImageView) rowView.findViewById(R.id.program_logo);
        TextView programName = (TextView) rowView.findViewById(R.id.program_name);
        TextView programTime = (TextView) rowView.findViewById(R.id.program_time);

        ImageView actionImage = (ImageView) rowView.findViewById(R.id.action_image);

        if (position != 0) {
            GridProgramEntity prg = programs.get(position-1);
        }

        GridProgramEntity currentProgram = programs.get(position);

        if(currentProgram.getLogo() != null && !currentProgram.getLogo().trim().equals("")){
            Picasso.with(rowView.getContext())
            .load(currentProgram.getLogo())
            .placeholder(R.drawable.im_default_placeholder)
            .error(R.drawable.im_default_placeholder)
            .into(programLogo);
        }

        // Programs without a detail page are drawn with gray text.
        if(!currentProgram.hasDetail()){
            programName.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            programTime.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            rowView.setFocusable(true);
        }
        
        if(liveProgramPosition == position){
            ((TextView) rowView.findViewById(R.id.live_flag)).setVisibility(View.VISIBLE);
        }
        // The greedy pattern removes everything from the first '(' to the last ')', so "News
        // (Live) (HD)" becomes "News ".
        programName.setText(currentProgram.getName().replaceAll("\\(.*\\)", ""));
        programTime.setText(currentProgram.getHour());

		// The icon starts as unchecked and is then switched to the stored state for this program
		// and date.
		if (currentProgram.isVisible(date)) {

			actionImage.setVisibility(View.VISIBLE);

			actionImage.setImageResource(R.drawable.ic_programs_clock_alert);

			boolean insChecked = dao.isChecked(currentProgram.getKey(date));
			setIcon(insChecked, actionImage);

			actionImage.setOnClickListener(new SecondScreenOnClickListener(currentProgram, mFragment.getActivity()));

        }

        return rowView;

    }

    public void setIcon(boolean isChecked, ImageView icAvisoInicio) {
        if (isChecked) {
            icAvisoInicio.setImageResource(R.drawable.ic_programs_clock_alert_actived);
        } else {
            icAvisoInicio.setImageResource(R.drawable.ic_programs_clock_alert);
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    public Date getDate(String data) {
        Date date = null;
        try {
            // Expects dd/MM/yyyy; when the text does not parse, the error is printed and null is
            // returned.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compares only the weekday of the grid's date with today's. It picks the first program that
     * has started whose successor has not started, or the last program if every program has
     * started. For example, started flags yes, yes, no give position 1.
     */
    private void setLiveProgram(){
        if(programs != null && date != null){
            Calendar hoje = new GregorianCalendar();
            Calendar data = new GregorianCalendar();
            data.setTime(getDate(date));
            if(hoje.get(Calendar.DAY_OF_WEEK) == data.get(Calendar.DAY_OF_WEEK)){
                for (int i = 0; i < programs.size(); i++) {
                    GridProgramEntity nextProgram = i+1 >= programs.size() ? null : programs.get(i+1);
                    GridProgramEntity currentProgram = programs.get(i);
                    
                    if (currentProgram.isStarted(date)) {
                        if(nextProgram == null || !nextProgram.isStarted(date)){
                            // o programa atual já iniciou e o próximo ainda não iniciou
                            liveProgramPosition = i;
                            break;
                        }
                    } 
                }
            }
        }
    }
    
    /**
     * The negative button does nothing beyond closing the dialog; only the positive button
     * schedules the alarm.
     */
    private void showConfirm(final Context ctx, final GridProgramEntity programa, final ImageView imagemAlerta, final String data) {
        new AlertDialog.Builder(ctx)
        .setTitle(R.string.alerta_inicio_alert_title)
        .setMessage(R.string.alerta_inicio_alert_desc)
        .setNegativeButton(R.string.alerta_inicio_alert_botao_desfazer, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                return;
            }
        })
        .setPositiveButton(R.string.alerta_inicio_alert_botao_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setAlarm(programa, imagemAlerta, data, ctx);
            }
        }).create().show();
    }
    
    private void setAlarm(GridProgramEntity programa, ImageView imagemAlerta, String data, Context ctx) {
        
        // Separators are stripped and the rest is parsed as an int, so a dd/MM/yyyy date becomes
        // the eight digits ddMMyyyy; the program turns that into its notification id.
        int notificationID = programa.getNotificationId(Integer.parseInt(data.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "")));
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, ProgramStartNotificationReceiver.class);
        Bundle extras = new Bundle();        	
        extras.putString(ProgramStartNotificationReceiver.NOME_PROGRAMA_PARAM, programa.getName());
        extras.putString(ProgramStartNotificationReceiver.HORARIO_PROGRAMA_PARAM, programa.getHour());
        extras.putInt(ProgramStartNotificationReceiver.NOTIFICATION_ID_PARAM, notificationID);
        intent.putExtras(extras);

        // The notification id is also the request code. FLAG_CANCEL_CURRENT replaces any pending
        // intent already registered with that code and intent, so the extras are always fresh.
        PendingIntent operation = PendingIntent.getBroadcast(
        		ctx, 
                notificationID, 
                intent, 
                PendingIntent.FLAG_CANCEL_CURRENT);

        Date dt = programa.getDate(data);

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(dt.getTime());
        // Hours before 4 belong to the following calendar day. For example, a program at 01:30 on
        // the grid's date moves to 01:30 the next day and triggers at 01:20.
        if(cal.get(Calendar.HOUR_OF_DAY) < 4){
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dt = cal.getTime();
        }

        // 10 * 60 * 1000 = 600000 ms, ten minutes before the start.
        long triggerAlarm = dt.getTime() - (10 * 60 * 1000);

        am.set(AlarmManager.RTC_WAKEUP, triggerAlarm, operation);
        // Storing the key makes dao.isChecked true, so later rows and taps see the reminder as
        // set.
        dao.createAlarm(new ProgramAlarmEntity(programa.getKey(data)));
        setIcon(true, imagemAlerta);
    }
    
    public int getLiveProgramPosition(){
        return liveProgramPosition;
    }
    
    private class SecondScreenOnClickListener implements View.OnClickListener {

        private GridProgramEntity program;
        private Activity activity;

        public SecondScreenOnClickListener(GridProgramEntity program, Activity activitiy) {
            this.program = program;
            this.activity = activitiy;
        }

        @Override
        public void onClick(View v) {
        	
        	Map<MetricParam, String> params = new HashMap<MetricParam, String>();
        	// For a day label " Segunda " the path is
        	// "grade-de-programacao:Segunda:adicionar-lembrete"; trim drops the surrounding
        	// spaces.
        	params.put(MetricParam.CLICK_PATH, "grade-de-programacao:" + mDayOfWeek.trim() + ":adicionar-lembrete");
        	mFragment.hitMetrics(params);
        	
        	setAlarmImage(v);
        }

        private void setAlarmImage(View v) {
            String key = program.getKey(date);
            boolean isChecked = dao.isChecked(key);

            if (!isChecked) {
                showConfirm(v.getContext(), program, (ImageView) v, date);
            } else {
                AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                
                // Derived the same way as in setAlarm, so the id matches the alarm and
                // notification created there.
                int notificationID = program.getNotificationId(Integer.parseInt(date.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "")));

                Intent intent = new Intent(activity, ProgramStartNotificationReceiver.class);
                Bundle extras = new Bundle();        	
                extras.putString(ProgramStartNotificationReceiver.NOME_PROGRAMA_PARAM, program.getName());
                extras.putString(ProgramStartNotificationReceiver.HORARIO_PROGRAMA_PARAM, program.getHour());
                extras.putInt(ProgramStartNotificationReceiver.NOTIFICATION_ID_PARAM, notificationID);
                intent.putExtras(extras);

                // Built with the same receiver class and request code as in setAlarm.
                // PendingIntent matching ignores extras, so am.cancel finds the scheduled alarm.
                PendingIntent operation = PendingIntent.getBroadcast(
                		activity, 
                        notificationID, 
                        intent, 
						PendingIntent.FLAG_CANCEL_CURRENT);

                am.cancel(operation);
                
                RecordUtil.cancelNotification(v.getContext(), notificationID);

                dao.removeAlarm(key);
                Toast.makeText(v.getContext(), R.string.alerta_inicio_cancelado_toast, Toast.LENGTH_LONG).show();
                setIcon(false, (ImageView) v);
            }
        }

    }
}
