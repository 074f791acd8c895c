/*
 * Renders the list of open chat rooms, or a placeholder when the caller marks the list as empty.
 * In the empty case every position gets the empty-state layout and the items, which may be null,
 * are never read. Otherwise each row shows a room's logo, name and hour.
 */
package com.r7.rederecord.secondscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.secondscreen.model.entity.RoomEntity;

import java.util.List;

public class SecondScreenRoomsAdapter extends ArrayAdapter<RoomEntity> {

	private final List<RoomEntity> rooms;
	/**
	 * Fixed at construction. The rooms fragment adds one null item in this case, so the list shows
	 * exactly one placeholder row.
	 */
	private boolean isEmpty;

	public SecondScreenRoomsAdapter(Context context, List<RoomEntity> rooms, boolean isEmpty) {
		super(context, R.layout.video_list_item, rooms);
		this.rooms = rooms;
		this.isEmpty = isEmpty;
	}

	
	/**
	 * A new row is inflated on every call, and convertView is ignored.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;

		if (isEmpty) {
			rowView = inflater.inflate(R.layout.second_screen_rooms_empty_list_item, parent, false);

		} else {

			rowView = inflater.inflate(R.layout.second_screen_rooms_list_item, parent, false);
			
			TextView title = (TextView) rowView.findViewById(R.id.roome_program_title);
			TextView hour = (TextView) rowView.findViewById(R.id.roome_program_hour);
			ImageView logo = (ImageView) rowView.findViewById(R.id.room_program_logo);

			RoomEntity room = rooms.get(position);
			// The logo loads asynchronously through the shared image loader using the
			// application's default display options.
			ImageLoader.getInstance().displayImage(room.getLogoUrl(), logo, RecordApplication.defaltOptions);

			title.setText(room.getName());
			hour.setText(room.getHour());
		}

		return rowView;
	}
	
}
