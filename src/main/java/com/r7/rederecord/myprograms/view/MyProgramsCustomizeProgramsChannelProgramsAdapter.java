/*
 * Builds each grid cell for a list of channel programs shown inside
 * MyProgramsCustomizeProgramsActivity, which it reaches by casting the adapter's context. getView
 * uses a separate spotlight layout and the program's image for position 0, and a regular layout
 * with the logo for every other position. It strips bracketed text from the title and sets the
 * follow button's look from the activity's checked ids. Tapping the button calls the activity's
 * addProgram or removeProgram and flips the icon, and the button's content description keeps the
 * "true" or "false" state between taps.
 */
package com.r7.rederecord.myprograms.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.ChannelProgramEntity;
import com.r7.rederecord.main.application.RecordApplication;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyProgramsCustomizeProgramsChannelProgramsAdapter extends ArrayAdapter<ChannelProgramEntity> {

	private final Context context;
	/**
	 * Same list that is passed to the superclass; getView reads entries from it by position.
	 */
	private List<ChannelProgramEntity> channelProgramEntities = null; 

	public MyProgramsCustomizeProgramsChannelProgramsAdapter(Context context, List<ChannelProgramEntity> channelProgramEntities) {
		super(context, R.layout.programs_grid_list_item, channelProgramEntities);
		this.context = context;
		this.channelProgramEntities = channelProgramEntities;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each cell starts
		// from its layout's defaults.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final ChannelProgramEntity channelProgramEntity = channelProgramEntities.get(position);

		View rowView;
		if(position == 0){ //spotlight
			rowView = inflater.inflate(R.layout.my_programs_customize_programs_grid_spotlight_list_item, parent, false);
		}else{
			rowView = inflater.inflate(R.layout.my_programs_customize_programs_grid_list_item, parent, false);
		}
		
		ImageView imagem=(ImageView) rowView.findViewById(R.id.meus_programas_item_image);
		TextView titulo=(TextView) rowView.findViewById(R.id.meus_programas_item_titulo);
		
		boolean imageFound = false;
		// Rows after the first show the logo and the first row shows the image; a null or blank
		// URL leaves imageFound false so the placeholder below is used.
		if(channelProgramEntity.getLogo()!= null && !channelProgramEntity.getLogo().trim().equals("") && position > 0){
			imageFound = true;
			ImageLoader.getInstance().displayImage(channelProgramEntity.getLogo(), imagem, RecordApplication.defaltOptions);
		}
		if(channelProgramEntity.getImage()!= null && !channelProgramEntity.getImage().trim().equals("") && position < 1){
			imageFound = true;
			ImageLoader.getInstance().displayImage(channelProgramEntity.getImage(), imagem, RecordApplication.defaltOptions);
		}
		if(!imageFound){
			imagem.setImageResource(R.drawable.im_defaul_placeholder);	
		}
		
		rowView.setBackgroundResource(R.drawable.guia_programacao_item_bg);
		
		// The greedy pattern removes everything from the first "(" to the last ")", so "Novela
		// (Reprise)" becomes "Novela " with its trailing space kept.
		titulo.setText(channelProgramEntity.getTitle().replaceAll("\\(.*\\)", ""));
		
		LinearLayout btnSeguir = (LinearLayout)rowView.findViewById(R.id.btn_seguir);
		// The context must be this activity, or the cast throws ClassCastException.
		final MyProgramsCustomizeProgramsActivity activity = (MyProgramsCustomizeProgramsActivity) context;
		final List<String> meusProgramas = activity.getCheckedMyPrograms();
		if(meusProgramas != null && meusProgramas.contains(channelProgramEntity.getId())){
			ImageView img = (ImageView) rowView.findViewById(R.id.img_btn_seguir);
			img.setImageResource(R.drawable.ic_my_programs_follow_actived);
			// The content description holds the selection state, and the click listener reads it
			// back rather than asking the activity again.
			btnSeguir.setContentDescription("true"); // isSelected
		}else{
			btnSeguir.setContentDescription("false"); // isSelected
		}
		
		if(btnSeguir != null){
			btnSeguir.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// State is read from the view itself, so the icon and the stored state stay in
					// step only through this listener.
					if(v.getContentDescription() != null && v.getContentDescription().equals("true")){
						activity.removeProgram(channelProgramEntity);
						ImageView img = (ImageView) v.findViewById(R.id.img_btn_seguir);
						img.setImageResource(R.drawable.ic_my_programs_follow);
						v.setContentDescription("false"); // isSelected
					}else{
						activity.addProgram(channelProgramEntity);
						ImageView img = (ImageView) v.findViewById(R.id.img_btn_seguir);
						img.setImageResource(R.drawable.ic_my_programs_follow_actived);
						v.setContentDescription("true"); // isSelected
					}
				}
			});
		}
		
		return rowView;
	}

}
