/*
 * Binds each program of one grid day to a row with logo, title, hour and one action icon, and
 * handles that icon's clicks. At construction, setOpenedRooms attaches to each program any open
 * chat room whose program id and date match the day, and picks the row the list should scroll to.
 * A program with an open room gets a live label and a second-screen icon that opens a login,
 * conditions or room screen. A program that isVisible for the day gets a clock icon that sets or
 * cancels an AlarmManager broadcast ten minutes before it starts. Alarm state lives in
 * ProgramAlarmDao under the program's key for the day, so getView and the click handler read the
 * same record.
 */
package com.r7.rederecord.programsgrid.view;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.myprograms.dao.ProgramAlarmDao;
import com.r7.rederecord.programsgrid.model.ProgramAlarmEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;
import com.r7.rederecord.secondscreen.view.SecondScreenConditionsActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenRoomActivity;
import com.r7.sociallib.login.model.R7User;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Este Adapter faz o esquema de colocar todos os campos 
 * da linha da Grid em seus lugares corretos na View
 * 
 */

@SuppressLint("ViewHolder")
public class ProgramsGridAdapter extends ArrayAdapter<ProgramsProgramEntity> {
	
	
	@SuppressWarnings("unused")
	private static final String TAG = ProgramsGridAdapter.class.getSimpleName();
	
	private final List<ProgramsProgramEntity> programs;
	
	private final ProgramsGridDayOfWeekFagment fragment;
	/**
	 * Day string of this grid page. It is used for room matching, program visibility and alarm
	 * keys, and with ':', '/' and spaces removed it gives notification ids.
	 */
	private String date;
	/**
	 * Index of the row to select first. It stays null when nothing matched, and
	 * getLiveProgramPosition turns null into 0.
	 */
	private Integer liveProgramPosition;
	private ProgramAlarmDao dao;
	
	
	public ProgramsGridAdapter(ProgramsGridDayOfWeekFagment context, List<ProgramsProgramEntity> programas, 
			FragmentActivity activity, String data, RoomsResponseEntity openedRoomsResponse){
		super(context.getActivity(), R.layout.programs_grid_list_item, programas);
		
		this.fragment = context;
		this.programs = programas;
		// Must be assigned before setOpenedRooms runs, since room matching compares against it.
		this.date = data;
		
		this.dao = new ProgramAlarmDao(this.fragment.getActivity());
		
		setOpenedRooms(programas, openedRoomsResponse);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so the icon added below
		// never stacks onto a recycled row.
		View rowView = inflater.inflate(R.layout.programs_grid_list_item, parent, false);
		rowView.setBackgroundResource(R.drawable.guia_programacao_item_bg);
		
		ImageView imageLogo = (ImageView) rowView.findViewById(R.id.programacao_item_image_logo);
		TextView titulo = (TextView) rowView.findViewById(R.id.programacao_item_titulo);
		TextView horario = (TextView) rowView.findViewById(R.id.programacao_item_horario);
		LinearLayout alertContainer = (LinearLayout) rowView.findViewById(R.id.img_alerta_container);
		
		ProgramsProgramEntity currentProgram = programs.get(position);
		
		// Blank or whitespace-only logo URLs are skipped, leaving the logo empty.
		if(currentProgram.getLogo() != null && !currentProgram.getLogo().trim().equals("")){
			ImageLoader.getInstance().displayImage(currentProgram.getLogo(), imageLogo, RecordApplication.defaltOptions);
		}
		
		/*para poder disgnar os programas sem detalhe de um jeito diferente*/
		if(!currentProgram.hasDetail()){
			titulo.setTextColor(this.getContext().getResources().getColor(R.color.gray_text));
			horario.setTextColor(this.getContext().getResources().getColor(R.color.gray_text));
			rowView.setFocusable(true);
		}
		
		// The greedy pattern drops everything from the first '(' to the last ')', so "News (live)
		// (HD)" shows as "News " with a trailing space.
		titulo.setText(currentProgram.getName().replaceAll("\\(.*\\)", ""));
		horario.setText(currentProgram.getHour());
		
		
		/*coloca icone de programas no ar/alertas*/
		ImageView image = new ImageView(rowView.getContext());
		if(currentProgram.getOpenedChatRoom() != null){
			/*programa tem chat / esta no ar*/
			((TextView) rowView.findViewById(R.id.programacao_item_no_ar)).setVisibility(View.VISIBLE);
			// setImageViewProperties also sets the view id to this drawable id, which
			// SecondScreenOnClickListener uses to tell the two icon kinds apart.
			setImageViewProperties(image, R.drawable.ic_programs_grid_second_screen);
			image.setOnClickListener(new SecondScreenOnClickListener(currentProgram, rowView.getContext()));
		}else{
			if(currentProgram.isVisible(this.date)){
				/*programa tem alerta*/
				setImageViewProperties(image, R.drawable.ic_programs_clock_alert);
				dao.beginTransaction();
				// A stored record under this day's key means an alarm was set earlier, so the
				// activated clock is shown.
				boolean isChecked = (dao.retrieve(currentProgram.getKey(this.date)) != null);
				dao.endTransaction();
				
				// setIcon only swaps the image and leaves the view id as the plain clock id, so
				// clicking an activated icon still reaches setAlarmImage.
				setIcon(isChecked, image);
				image.setOnClickListener(new SecondScreenOnClickListener(currentProgram, rowView.getContext()));
			}
		}
		alertContainer.addView(image);
		
		return rowView;
	}
	
	
	public void setIcon(boolean isChecked, ImageView icAvisoInicio){
		if(isChecked){
			icAvisoInicio.setImageResource(R.drawable.ic_programs_clock_alert_actived);
		}else{
			icAvisoInicio.setImageResource(R.drawable.ic_programs_clock_alert);
		}
	}

	
	/**
	 * Sizes the icon to 60x60 dp with 4 dp left and 10 dp right padding, and reuses the drawable
	 * id as the view id.
	 */
	private void setImageViewProperties(ImageView image, int imageId){
		image.setLayoutParams(new AbsListView.LayoutParams(RecordUtil.getDp(getContext(), 60), RecordUtil.getDp(getContext(), 60)));
		image.setPadding(RecordUtil.getDp(getContext(), 4), 0, RecordUtil.getDp(getContext(), 10), 0);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setImageResource(imageId);
		image.setId(imageId);
	}
	
	
	/**
	 * Walks programs by index. With a room list, each room whose program id equals the program's
	 * and whose date equals the grid date is attached, and the last matching index wins. Without a
	 * room list, the first program visible on the date is chosen. For example, rooms matching
	 * programs 2 and 5 give 5, and no match gives 0 through getLiveProgramPosition.
	 */
	private void setOpenedRooms(List<ProgramsProgramEntity> programs, RoomsResponseEntity openedRoomsResponse){
    	if(programs != null){
    		int i = 0;
	    	for (ProgramsProgramEntity program : programs) {
	    		if(openedRoomsResponse != null && openedRoomsResponse.getRooms() != null){
	    			for (RoomEntity room : openedRoomsResponse.getRooms()) {
						if(room.getProgramId().equals(program.getId())){
							if(this.date.equals(room.getDate())){
								program.setOpenedChatRoom(room);
								liveProgramPosition = i;
							}
						}
	    			}
	    		}else if(program.isVisible(this.date) && liveProgramPosition==null){
	    			liveProgramPosition = i;
	    		}
				i++;
			}
    	}
    }

	
	/**
	 * Only the positive button calls setAlarm; the negative one just closes the dialog.
	 */
	public void showConfirm(final Context ctx, final ProgramsProgramEntity programa, final ImageView imagemAlerta, final String data){
	     
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

		alertDialogBuilder.setTitle(R.string.alerta_inicio_alert_title);
		alertDialogBuilder.setMessage(R.string.alerta_inicio_alert_desc);
		
        alertDialogBuilder.setNegativeButton(R.string.alerta_inicio_alert_botao_desfazer,
        	new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			//AO CANCELAR NAO FAZ NADA.
        		}
        	});
       
        alertDialogBuilder.setPositiveButton(R.string.alerta_inicio_alert_botao_ok,
	        new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			setAlarm(programa, imagemAlerta, data, ctx);
	        	}
	        });
 
        alertDialogBuilder.create().show();
	}
	
	
	private void setAlarm(ProgramsProgramEntity programa, ImageView imagemAlerta, final String data, final Context ctx){
		
		// Removing ':', '/' and spaces leaves digits parsed as an int, so "1:2/3 4" gives 1234.
		// Any other character, or a value past Integer.MAX_VALUE, makes parseInt throw
		// NumberFormatException.
		int notificationID = programa.getNotificationId(Integer.parseInt(data.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "")));
		
		/*SETA O ALARME*/
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, ProgramStartNotificationReceiver.class);
		
		Bundle extras = new Bundle();
        extras.putString("programName", programa.getName());
        extras.putString("programHour", programa.getHour());
        extras.putInt("notificationIdParam", notificationID);
        intent.putExtras(extras);
		
		// The notification id doubles as the request code, so setAlarmImage can rebuild a matching
		// PendingIntent to cancel this alarm. FLAG_CANCEL_CURRENT replaces an earlier one with the
		// same id.
		PendingIntent operation = PendingIntent.getBroadcast(ctx, notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Date dt = programa.getDate(data);
		
		
		
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(dt.getTime());
		// Programs starting before 04:00 are taken as after midnight of the grid day and move to
		// the next calendar day. A 01:30 program fires at 01:20 the following day.
		if(cal.get(Calendar.HOUR_OF_DAY)<4){
			cal.add(Calendar.DAY_OF_MONTH, 1);
			dt = cal.getTime();
		}
		
		long triggerAlarm = dt.getTime()-600000L;  //10min antes
		// RTC_WAKEUP uses wall-clock time and wakes the device; a trigger already in the past
		// fires at once.
		am.set(AlarmManager.RTC_WAKEUP, triggerAlarm , operation);
		
		dao.beginTransaction();
		dao.createOrUpdate(new ProgramAlarmEntity(programa.getKey(data)));
		dao.endTransaction();
		
		setIcon(true, imagemAlerta);
	}
	
	
	private class SecondScreenOnClickListener implements View.OnClickListener {

		private ProgramsProgramEntity program;
		private Context context;
		
		public SecondScreenOnClickListener(ProgramsProgramEntity program, Context context) {
			this.program = program;
			this.context = context;
		}			
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.drawable.ic_programs_grid_second_screen){
				this.context.startActivity(getIntent());
			}else if (v.getId() == R.drawable.ic_programs_clock_alert){				
				this.setAlarmImage(v);
			}
		}
		
		/**
		 * With no stored record, this asks for confirmation. Otherwise it cancels the scheduled
		 * broadcast and any shown notification, deletes the record, toasts and resets the icon.
		 */
		private void setAlarmImage(View v){
			ProgramsGridAdapter.this.dao.beginTransaction();
			String key = program.getKey(ProgramsGridAdapter.this.date);
			boolean isChecked = (ProgramsGridAdapter.this.dao.retrieve(key) != null);
			ProgramsGridAdapter.this.dao.endTransaction();
			
			if(!isChecked){
				showConfirm(v.getContext(), this.program, (ImageView) v, ProgramsGridAdapter.this.date);
			}else{
				AlarmManager am = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
				
				// Built exactly as in setAlarm, so the request code and receiver match the
				// scheduled PendingIntent.
				int notificationID = this.program.getNotificationId(Integer.parseInt(ProgramsGridAdapter.this.date.replaceAll(":", "").replaceAll("/", "").replaceAll(" ", "")));

				Intent intent = new Intent(this.context, ProgramStartNotificationReceiver.class);
				Bundle extras = new Bundle();
		        extras.putString("programName", program.getName());
		        extras.putString("programHour", program.getHour());
		        extras.putInt("notificationIdParam", notificationID);
		        intent.putExtras(extras);
		        
				PendingIntent operation = PendingIntent.getBroadcast(this.context, notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				am.cancel(operation);
				RecordUtil.cancelNotification(v.getContext(), notificationID);
				
				ProgramsGridAdapter.this.dao.beginTransaction();
				ProgramsGridAdapter.this.dao.delete(key);
				ProgramsGridAdapter.this.dao.endTransaction();
				
				Toast.makeText(v.getContext(), R.string.alerta_inicio_cancelado_toast, Toast.LENGTH_LONG).show();
				
				setIcon(false, (ImageView) v);
			}
		}
		
		/**
		 * Requires an open chat room on the program, which holds because only the second-screen
		 * icon leads here. Logged-in users go to the conditions screen when CachePreferences asks
		 * for it for their id, and otherwise straight to the room. Users who are not logged in go
		 * to login.
		 */
		private Intent getIntent(){
			Intent intent;
			if(RecordUtil.isLogged()){
				CachePreferences cachePreferences = new CachePreferences(context.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), context);
				R7User user = RecordUtil.getUser();
				
				Bundle extras = new Bundle();
				extras.putString("programNameParam", program.getOpenedChatRoom().getName());
				extras.putString("roomIdParam",program.getOpenedChatRoom().getId().trim());
				
				if((user != null && user.getId() != null) && cachePreferences.showSecondScreenConditions(user.getId())){
					intent = new Intent(context, SecondScreenConditionsActivity.class).putExtras(extras);
				}else{
					intent = new Intent(context, SecondScreenRoomActivity.class).putExtras(extras);
				}
			}else{
				intent = new Intent(context, LoginActivity.class);
			}
			
			return intent;
		}
	}
	
	
	/**
	 * Falls back to the first row when no program was picked.
	 */
	public int getLiveProgramPosition(){
		return this.liveProgramPosition != null ? this.liveProgramPosition : 0;
	}
}
