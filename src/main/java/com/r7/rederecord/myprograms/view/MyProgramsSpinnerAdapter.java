/*
 * Feeds the user's programs to a toolbar spinner. The closed spinner and its drop-down rows both
 * go through getCustomView, which inflates a new row on every call and fills it with the program's
 * title. getItem and getPosition read the list passed to the constructor directly.
 */
package com.r7.rederecord.myprograms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.myprograms.model.entity.MyProgram;

import java.util.List;

public class MyProgramsSpinnerAdapter extends ArrayAdapter<MyProgram> {
    private List<MyProgram> myPrograms;
    private Context context;

    public MyProgramsSpinnerAdapter(final Context context, final List<MyProgram> entries) {
        // The superclass receives the same list, so the count it reports follows that list.
        super(context, R.layout.toolbar_spinner_item, R.id.action_bar_text, entries);
        this.myPrograms = entries;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        // convertView is ignored, so each drop-down row is inflated anew.
        return getCustomView(position, parent, false);
    }

    @Override
    public MyProgram getItem(int position) {
        return myPrograms.get(position);
    }

    @Override
    public int getPosition(MyProgram item) {
        return myPrograms.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent, true);
    }

    /**
     * isHeader selects the header layout for the closed spinner and the item layout for drop-down
     * rows. A null entry leaves the row's text as the layout defines it.
     */
    public View getCustomView(int position, ViewGroup parent, boolean isHeader) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(
                (isHeader ? R.layout.toolbar_spinner_header_item : R.layout.toolbar_spinner_item),
                parent, false);

        MyProgram item = myPrograms.get(position);

        if (item != null) {
            TextView tv = (TextView) row.findViewById(R.id.action_bar_text);
            tv.setText(item.getTitle());
        }

        return row;
    }
}
