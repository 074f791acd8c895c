/*
 * Renders the room list. When built with isEmpty, every position shows the empty-state layout
 * without reading the list. Otherwise each position shows that room's logo, name and hour. The
 * fragment passes a list holding a single null entry in the empty case, so exactly one empty-state
 * row is drawn.
 */
package com.r7.rederecord.rchat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.rchat.model.entity.RoomEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RChatRoomsAdapter extends ArrayAdapter<RoomEntity> {

    private final List<RoomEntity> rooms;
    /**
     * Fixed at construction; it decides the layout for every row.
     */
    private boolean isEmpty;
    private Context context;

    public RChatRoomsAdapter(Context context, List<RoomEntity> rooms, boolean isEmpty) {
        // The layout given to the superclass is never inflated, because getView inflates its own
        // layouts.
        super(context, R.layout.video_blue_list_item, rooms);
        this.rooms = rooms;
        this.isEmpty = isEmpty;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;

        if (isEmpty) {
            rowView = inflater.inflate(R.layout.rchat_rooms_empty_list_item, parent, false);
        } else {
            rowView = inflater.inflate(R.layout.rchat_rooms_list_item, parent, false);

            TextView programName = (TextView) rowView.findViewById(R.id.program_name);
            TextView programTime = (TextView) rowView.findViewById(R.id.program_time);
            ImageView programLogo = (ImageView) rowView.findViewById(R.id.program_logo);

            RoomEntity room = rooms.get(position);
            String logoUrl;
            // A null or blank logo URL is replaced by a fixed URL; the placeholder drawable shows
            // while loading and again if the load fails.
            if (room.getLogoUrl() != null && room.getLogoUrl().trim().length() > 0) {
                logoUrl = room.getLogoUrl();
            } else {
                logoUrl = "http://img.jpg";
            }

            Picasso.with(context.getApplicationContext())
                    .load(logoUrl)
                    .placeholder(R.drawable.im_default_placeholder)
                    .error(R.drawable.im_default_placeholder)
                    .into(programLogo);

            programName.setText(room.getName());
            programTime.setText(room.getHour());
        }

        return rowView;
    }
}
