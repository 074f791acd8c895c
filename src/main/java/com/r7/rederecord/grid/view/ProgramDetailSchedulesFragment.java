/*
 * Hosts the schedules list for the program passed in the fragment's arguments. onCreateView only
 * inflates the layout and reads the program; onResume, which runs after it, attaches a
 * ProgramDetailSchedulesAdapter to the list.
 */
package com.r7.rederecord.grid.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import java.util.Map;

public class ProgramDetailSchedulesFragment extends RedeRecordFragment {

    private GridProgramEntity program = null;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#
     * onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.grid_program_detail_schedules_fragment, container,
                false);

        // The program arrives as a Serializable under ARG_PROGRAM, placed there by
        // ProgramDetailPagerAdapter.getItem.
        program = (GridProgramEntity) getArguments().get(
                ProgramDetailActivity.ARG_PROGRAM);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ListView schedulesListView = (ListView) getView().findViewById(
                R.id.schedule_list);
        // A new adapter is built on every resume, so the rows and reminder icons are redrawn from
        // the stored alarms each time the fragment comes back.
        ProgramDetailSchedulesAdapter schedulesAdapter = new ProgramDetailSchedulesAdapter(this, program);
        schedulesListView.setAdapter(schedulesAdapter);
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }


}
