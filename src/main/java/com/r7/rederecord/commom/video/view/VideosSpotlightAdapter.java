/*
 * Adapter for a video list whose first row is a spotlight placeholder layout with no data bound to
 * it. Every later position shows the title, program, time and image of the video at that same
 * index, so the video at index 0 is never displayed by this adapter. Rows are inflated fresh on
 * each call rather than reusing convertView.
 */
package com.r7.rederecord.commom.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.main.application.RecordApplication;

import java.util.List;

public class VideosSpotlightAdapter extends ArrayAdapter<VideoEntity> {
	/**
	 * The same list passed to ArrayAdapter, kept so getView can read entries by position.
	 */
	private final List<VideoEntity> videos;

    public VideosSpotlightAdapter(Context context,List<VideoEntity> videos){
    	super(context, R.layout.video_list_item, videos);
    	this.videos = videos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
	    View rowView = null;
	
	    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
	
		Context.LAYOUT_INFLATER_SERVICE);
	
	    //Carrega o Layout, Card em destaque
		if(position == 0) {
			/*Pega o Card Spotlight invisivel*/
			rowView = inflater.inflate(R.layout.video_spotlight_fake_list_item, parent, false);
		} else {
			//Pega o Card tradicional
			rowView = inflater.inflate(R.layout.video_list_item, parent, false);
			
			/*Adiciona o conteudo do Card tradicional*/
			TextView videoTitulo = (TextView) rowView.findViewById(R.id.video_item_titulo);
			TextView videoCategoria = (TextView) rowView.findViewById(R.id.video_item_categoria);
			TextView videoTime = (TextView) rowView.findViewById(R.id.video_item_time);
			ImageView videoImagem = (ImageView) rowView.findViewById(R.id.video_item_imagem);
			
			//Recupera o objeto atraves da posicao
			VideoEntity video = this.videos.get(position);
			
			
            // ImageLoader loads the image into the view asynchronously using the application's
            // shared display options.
            ImageLoader.getInstance().displayImage(video.getImage(), videoImagem, RecordApplication.defaltOptions);
			//Video Titulo 
			videoTitulo.setText(video.getTitle());
			//Video Categoria
			videoCategoria.setText(video.getProgram());
			// The time is appended directly after the video_time string, with no separator added
			// here.
			videoTime.setText(getContext().getString(R.string.video_time) + video.getTime());
			
		}

	    return rowView;
    }

}
