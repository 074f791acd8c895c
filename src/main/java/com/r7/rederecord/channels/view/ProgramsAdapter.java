/*
 * Renders a list of programs as rows that show each program's title, for both the closed view and
 * the drop-down view. It keeps its own reference to the list and answers getItem and getPosition
 * from it, so it reads the same list that was passed to the constructor.
 */
package com.r7.rederecord.channels.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.r7.rederecord.channels.model.ChannelProgramEntity;

import java.util.List;

public class ProgramsAdapter extends ArrayAdapter<ChannelProgramEntity> {

    private Context context;
    private int textViewResourceId;
    private List<ChannelProgramEntity> entries;
    private int resource;

    public ProgramsAdapter(Context context, int resource, int textViewResourceId, List<ChannelProgramEntity> entries) {
        super(context, resource, textViewResourceId, entries);
        this.entries = entries;
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public ChannelProgramEntity getItem(int position) {
        return entries.get(position);
    }

    @Override
    public int getPosition(ChannelProgramEntity item) {
        // Matching uses ChannelProgramEntity equals; -1 means the item is not in the list.
        return entries.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

         LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

         // A new row is inflated on every call and convertView is ignored. The resource must
         // contain a TextView with textViewResourceId, or setText throws NullPointerException.
         View row = inflater.inflate(resource, parent, false);

         ChannelProgramEntity item = entries.get(position);

         if(item != null) {
             TextView label = (TextView) row.findViewById(textViewResourceId);

             if(item != null) {
                 label.setText(item.getTitle());
             }
         }

         return row;
     }

}
