/*
 * Renders notification rows with title, description and time, and keeps a position-keyed selection
 * map that NotificationActivity toggles. Drawing a row also marks the entity read and writes it
 * back through the DAO. So an unread row fades its background once and shows as read on any later
 * redraw.
 */
package com.r7.rederecord.notifications.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.r7.rederecord.R;
import com.r7.rederecord.notifications.model.NotificationEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationEntity> {
	private final List<NotificationEntity> notificacoes;
	@SuppressLint("SimpleDateFormat")
	private DateFormat df = new SimpleDateFormat("HH'h'mm");
	
	/**
	 * Keys are list positions, not ids, so they only stay meaningful while rows keep their
	 * positions; only selected positions are stored.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	private RuntimeExceptionDao<NotificationEntity, Integer> dao;

	private float scale;
	  
	public NotificationAdapter(Context context, List<NotificationEntity> notificacoes, RuntimeExceptionDao<NotificationEntity, Integer> dao){
		super(context, R.layout.notifications_list_item, notificacoes);
		this.notificacoes = notificacoes;
		this.mSelectedItemsIds = new SparseBooleanArray();
		this.scale = context.getResources().getDisplayMetrics().density;
		this.dao = dao;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a new row, and convertView is not reused.
		final View rowView = inflater.inflate(R.layout.notifications_list_item, parent, false);
		
		TextView canal = (TextView)rowView.findViewById(R.id.notificacao_item_canal);
		TextView titulo = (TextView)rowView.findViewById(R.id.notificacao_item_titulo);
		TextView horario = (TextView)rowView.findViewById(R.id.notificacao_item_horario);
		
		NotificationEntity n = this.notificacoes.get(position);
		canal.setText(n.getTitle());
		titulo.setText(n.getDescription());
		horario.setText(this.df.format(n.getDate()));
		
		if (!n.isRead()) {
			rowView.setBackgroundResource(R.drawable.notificacao_item_nao_lido_bg_fade_out);
			TransitionDrawable drawable = (TransitionDrawable) rowView.getBackground();
			// The unread background is a TransitionDrawable that cross-fades over 6000 ms.
			drawable.startTransition(6000);
		}
		rowView.setPadding(this.getDp(15), 0, this.getDp(15), 0);
		
        if (mSelectedItemsIds != null) { 
        	// A selected row's highlight replaces the unread background.
        	if(mSelectedItemsIds.size() > 0 && mSelectedItemsIds.get(position)){
        		rowView.setBackgroundResource(R.drawable.guia_programacao_lista_highlight_color_2);
        	}
        }

    	// The read flag is set in memory and saved with dao.update on every draw, even for rows
    	// that were already read.
    	n.setRead(true);
    	this.notificacoes.set(position, n);
    	this.dao.update(n);
		
		return rowView;
	}
	
	public void toggleSelection(int position) {
        // get returns false for a missing key, so an unselected position becomes selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        if (value){
            mSelectedItemsIds.put(position, value);
        }else{
            // Deleting instead of storing false keeps size() equal to the number of selected rows,
            // which getView relies on.
            mSelectedItemsIds.delete(position);
        }
    	this.notifyDataSetChanged();
    }

    public void removeSelection() {
    	// The map is replaced, not cleared, so a map fetched earlier through getSelectedIds keeps
    	// its old entries.
    	mSelectedItemsIds = new SparseBooleanArray();
    	this.notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
	
	/**
	 * Same rounding as the activity: 15 dp at density 2.0 gives 30.5, truncated to 30 px.
	 */
	private int getDp(int size){
		return (int) (size * this.scale + 0.5f);
	}

}
