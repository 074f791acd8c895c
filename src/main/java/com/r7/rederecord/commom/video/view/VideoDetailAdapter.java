/*
 * List adapter for one video's detail screen; the first element of the given list supplies the
 * data for every row. Position 0 inflates a spotlight layout whose play button launches
 * PlayerActivity on the video's MP4 URL, and every other position inflates a description card with
 * the program image, program name, view count and description of that same video. The row count is
 * still the list size, and each getView call inflates a new row without reusing convertView.
 */
package com.r7.rederecord.commom.video.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.videoplayer.PlayerActivity;

import java.util.List;

public class VideoDetailAdapter extends ArrayAdapter<VideoEntity> {

	/**
	 * Set from videos.get(0) in the constructor, so an empty list throws IndexOutOfBoundsException
	 * there.
	 */
	private VideoEntity video = null;
	
	public VideoDetailAdapter(Context context,List<VideoEntity> videos){
		super(context, R.layout.video_detail_description_item, videos);
		video = videos.get(0);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = null;
		
		LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Carrega o Layout, Card com descricao inicial
		if(position == 0) {
			rowView = inflater.inflate(R.layout.video_detail_spotlight_fake_list_item, parent, false);
			
			// Abre o player no click do botao de play
			LinearLayout playButton = (LinearLayout) rowView.findViewById(R.id.video_play_button);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {
						
						Intent intent = new Intent(getContext(), PlayerActivity.class);
						// The MP4 URL goes both into the intent data, typed "video/mp4", and into
						// the "videoUrl" extra; the title travels as "videoTags".
						intent.setDataAndType(Uri.parse(video.getMp4Url()), "video/mp4");
						
						intent.putExtra("videoUrl",video.getMp4Url());
						intent.putExtra("videoDetailUrl",video.getDetailUrl());
						intent.putExtra("videoId", video.getId());
						intent.putExtra("videoTags", video.getTitle());
						// The adapter's context is not necessarily an Activity, and Android
						// requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
						// context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						getContext().startActivity(intent);
						// The hit is logged only after startActivity returns; if no player is
						// found, the catch shows an alert and no hit is logged.
						RecordUtil.hitVideoLog(video, v.getContext());
						
					} catch (ActivityNotFoundException ex) {
						RecordUtil.showAlert(v.getContext(), getContext().getString(R.string.player_not_found_title),
								getContext().getString(R.string.player_not_found_message),
								getContext().getString(R.string.player_not_found_button_label));
					}
				}
			});
			
		} else {
			
			/* Carrega o Layout, Card com conteudo do video */
			rowView = inflater.inflate(R.layout.video_detail_description_item, parent, false);
			
			//Programa / Imagem
			ImageView imagePrograma = (ImageView)rowView.findViewById(R.id.thumb_programa);
			ImageLoader.getInstance().displayImage(video.getProgramImage(), imagePrograma, RecordApplication.defaltOptions);
			
			//Programa / Titulo 
			TextView videoTitulo = (TextView) rowView.findViewById(R.id.titulo_thumb);
			videoTitulo.setText(video.getProgram());
			
			//Programa / Views
			TextView videoViews = (TextView) rowView.findViewById(R.id.views_thumb);
			// A count of zero or less leaves the layout's own text in place rather than showing "0
			// Views".
			if(video.getViews() > 0){
				videoViews.setText(video.getViews() + " Views");
			}
			
			//Programa / Descricao
			TextView videoDescricao = (TextView) rowView.findViewById(R.id.video_descricao);
			videoDescricao.setText(video.getDescription());
			
		}
		
		
		return rowView;
	}
	
	

}
