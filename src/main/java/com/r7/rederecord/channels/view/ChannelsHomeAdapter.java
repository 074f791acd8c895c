/*
 * Lays out the channel home grid with two channels per row. getCount rounds the channel count up
 * to whole rows, and getView takes the pair for a row and inflates a double or single layout.
 * buildRow fills in image, title and program count, and makes a tap open ChannelDetailActivity.
 * Row sizes come from the screen width, measured once in the constructor.
 */
package com.r7.rederecord.channels.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.ChannelEntity;
import com.r7.rederecord.channels.model.ChannelsResponseEntity;
import com.r7.rederecord.main.application.RecordApplication;

/**
 * Adaptador para Home dos canais.
 */
public class ChannelsHomeAdapter extends BaseAdapter {
	
	private ChannelsResponseEntity channelsResponse;
    /**
     * Nothing in this class assigns a value other than 0, so getItemId always returns the
     * position.
     */
    private int numColumns = 0;
    private AbsListView.LayoutParams imageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    private Activity activity;
    
    /**
     * DOUBLE selects the two-cell row layout; SINGLE selects the one-cell layout, used when a row
     * has no right channel.
     */
    public enum SpotLightType {
    	DOUBLE,
    	SINGLE
    }

    /**
     * Construtor.
     * @param channelsResponse - listagem de canais para serem exibidos
     * @param activity - activity que o adapter será adicionado
     */
    public ChannelsHomeAdapter(ChannelsResponseEntity channelsResponse, Activity activity) {
    	this.channelsResponse = channelsResponse;
    	this.activity = activity;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
    	
        // Height is the full screen width and width is half of it. buildRow makes each row
        // height/2 tall, so on a 1080-pixel-wide screen rows are 540 pixels high, giving two
        // roughly square cells.
        imageViewLayoutParams.height = metrics.widthPixels;
        imageViewLayoutParams.width = metrics.widthPixels / 2;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ChannelEntity leftChannel = null;
    	ChannelEntity rightChannel = null;
        View rowLayout;
        
    	// Row p holds channels 2p and 2p+1. With 5 channels, row 2 gets channel 4 on the left and
    	// no right channel, so it uses the SINGLE layout.
    	if(channelsResponse.getChannels().size() > position * 2) {
    		leftChannel = channelsResponse.getChannels().get(position * 2);
    	}
    	
    	if(channelsResponse.getChannels().size() > (position * 2 + 1)) {
    		rightChannel = channelsResponse.getChannels().get(position * 2 + 1);
    	}
    	
    	// A fresh layout is inflated on every call and convertView is ignored, so a row's layout
    	// always matches how many channels it has.
    	if(rightChannel == null) {
    		rowLayout = getRowLayoutView(SpotLightType.SINGLE);
    	} else {
    		rowLayout = getRowLayoutView(SpotLightType.DOUBLE);
    	}
    	
    	buildRow(rowLayout, leftChannel, rightChannel, position);
    	return rowLayout;
    }
    
    /**
     * Inflate o layout da Row do GridView.
     * 
     * @return - View do layout do grid_item.
     */
    private View getRowLayoutView(SpotLightType spotLightType) {
        final LayoutInflater inflater = (LayoutInflater) activity
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
        View rowLayout = null;
        switch(spotLightType) {
        case DOUBLE:
        	// A throwaway LinearLayout is passed as root with attachToRoot false. This lets the
        	// inflater build layout params from the XML without attaching the row to any parent.
        	rowLayout = inflater.inflate(R.layout.channels_home_double_grid_item,
                    new LinearLayout(activity), false);
        	break;
        case SINGLE: 
        	rowLayout = inflater.inflate(R.layout.channels_home_single_grid_item,
                    new LinearLayout(activity), false);
        	break;
        }

    	return rowLayout;
    }
    

    
    /**
     * Popular o layout de uma row específica.
     * 
     * @param rowLayout - layout principal da linha
     * @param position - posição da linha
     */
    public void buildRow(View rowLayout, final ChannelEntity leftChannel, final ChannelEntity rightChannel, int position) {
        
    	// Replaces the params produced by the inflater: the row spans the grid width and is half
    	// the screen width tall.
    	rowLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
    			imageViewLayoutParams.height / 2));

    	if(leftChannel != null) {
            
            ImageView channelImageView = (ImageView) rowLayout.findViewById(R.id.canais_home_row_image_1);
            ImageLoader.getInstance().displayImage(leftChannel.getImage(), channelImageView, RecordApplication.defaltOptions);
            
            TextView channelTitle = (TextView) rowLayout.findViewById(R.id.canais_home_row_titulo_1);
            channelTitle.setText(leftChannel.getTitle());

            // Quantiade de Programas
            TextView quantidadeProgramasTextView = (TextView) rowLayout.findViewById(R.id.canais_home_row_qtd_programas_1);
            // getPrograms must not be null here, or size() throws NullPointerException. With two
            // or more programs the label shows one less than the count: 3 gives "2 programas" and
            // 2 gives "1 programa". With 1 or 0 the count is shown as is, for example "0
            // programa".
            Integer quantidadeProgramas = leftChannel.getPrograms().size();
            if(quantidadeProgramas > 1) {
            	int qtd = quantidadeProgramas.intValue() - 1;
            	quantidadeProgramasTextView.setText((quantidadeProgramas-1) + " programa" + (qtd > 1 ? "s" : ""));
            } else {
            	quantidadeProgramasTextView.setText(quantidadeProgramas + " programa");
            }

            FrameLayout container = (FrameLayout)  rowLayout.findViewById(R.id.clickable_item_1);

            // The listener captures the final leftChannel, so a tap opens the channel that was
            // bound when the row was built.
            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatcherToDetail(activity,leftChannel);
                }
            });
    	}
    	
    	if(rightChannel != null) {
    		
            ImageView channelImageView = (ImageView) rowLayout.findViewById(R.id.canais_home_row_image_2);
            ImageLoader.getInstance().displayImage(rightChannel.getImage(), channelImageView, RecordApplication.defaltOptions);
            
            TextView channelTitle = (TextView) rowLayout.findViewById(R.id.canais_home_row_titulo_2);
            channelTitle.setText(rightChannel.getTitle());

            // Quantiade de Programas
            TextView quantidadeProgramasTextView = (TextView) rowLayout.findViewById(R.id.canais_home_row_qtd_programas_2);
            // Uses the same count rule as the left cell, applied to the views whose ids end in 2.
            Integer quantidadeProgramas = rightChannel.getPrograms().size();
            if(quantidadeProgramas > 1) {
            	int qtd = quantidadeProgramas.intValue() - 1;
               	quantidadeProgramasTextView.setText((quantidadeProgramas-1) + " programa" + (qtd > 1 ? "s" : ""));
            } else {
            	quantidadeProgramasTextView.setText(quantidadeProgramas + " programa");
            }

            FrameLayout container = (FrameLayout) rowLayout.findViewById(R.id.clickable_item_2);

            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatcherToDetail(activity,rightChannel);
                }
            });
    	}
    	
    }

    
    /**
     * Abre o detalhe do canal.
     * @param activity - activity de origem
     * @param channel - canal selecionado
     */
    private static void dispatcherToDetail(Activity activity, ChannelEntity channel) {
        // The whole ChannelEntity, not just an id, is serialized into the extras under
        // "canalIdParam" for the started activity.
        final Intent intent;
        intent = new Intent(activity, ChannelDetailActivity.class);
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("canalIdParam", channel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
    	// Integer division plus one for a remainder gives ceil(n/2): 4 channels give 2 rows and 5
    	// give 3.
    	int count = channelsResponse.getChannels().size() / 2;
    	if(channelsResponse.getChannels().size() % 2 != 0) {
    		count++;
    	}
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the row's left channel.
        return channelsResponse.getChannels().get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return numColumns < 0 ? 0 : position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type is reported although two layouts exist; this works because getView never
        // reuses convertView.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay tied to a channel only while the list keeps its order.
        return true;
    }
    
    
}
