/*
 * Adapts a list of ChannelProgram to a toolbar spinner that shows each program's title. getView
 * and getDropDownView both build rows through getCustomView, using a header layout for the closed
 * spinner and an item layout for dropdown rows. Lookups go straight to the list passed to the
 * constructor.
 */
package com.r7.rederecord.channels.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.ChannelProgram;

import java.util.List;

public class ChannelDetailSpinnerAdapter extends ArrayAdapter<ChannelProgram> {
	
	private Context context;
	private List<ChannelProgram> entries;
	
	public ChannelDetailSpinnerAdapter(Context context, List<ChannelProgram> entries){
		super(context, R.layout.toolbar_spinner_item,R.id.action_bar_text, entries);
		this.entries = entries;
		this.context = context;
	}

    /**
     * Finds a program by id by building a probe ChannelProgram and relying on its equals. It
     * returns -1 when no entry matches.
     */
    public int indexOf(String idEditoria){
		return this.entries.indexOf(new ChannelProgram(idEditoria));
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent, false);
	}
	
	@Override
	public ChannelProgram getItem(int position) {		
		return this.entries.get(position);
	}
	
	@Override
	public int getPosition(ChannelProgram item) {
		return this.entries.indexOf(item);		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent, true);
	}
	
	/**
	 * Inflates a fresh row on every call and ignores convertView. A null entry leaves the label as
	 * the layout inflated it.
	 */
	public View getCustomView(int position, ViewGroup parent, boolean selected) {
		LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));  
		View row = inflater.inflate(selected ? R.layout.toolbar_spinner_header_item : R.layout.toolbar_spinner_item, parent, false);  
		
		ChannelProgram item = entries.get(position);  
		
		if (item != null) {
			TextView tv = (TextView) row.findViewById(R.id.action_bar_text);
			tv.setText(item.getTitle());
		}  
		return row;
	}

}
