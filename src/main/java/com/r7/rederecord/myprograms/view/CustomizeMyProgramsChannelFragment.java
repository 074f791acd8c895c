/*
 * Shows one channel's programs in a vertical list inside the customize screen. newInstance stores
 * the channel as a serializable argument. onCreateView inflates the layout and restores the
 * channel from that argument. onResume builds a new sorted copy of the program list and a fresh
 * adapter from it, and the adapter uses the host activity's controller to handle follow actions.
 */
package com.r7.rederecord.myprograms.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.myprograms.controller.CustomizeMyProgramsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomizeMyProgramsChannelFragment extends BaseFragment {
	/**
	 * Bundle key under which newInstance stores the channel and onCreateView reads it back.
	 */
	private final static String CHANNEL_ARG = "channelArg";
    private final static String CONTROLLER_ARG = "controllerArg";
	private LinearLayoutManager layoutManager;
	/**
	 * Replaced in onCreateView by the argument value, which may be null if no channel was stored.
	 */
	private Channel channel = new Channel();
    private CustomizeMyProgramsController controller;
	@Bind(R.id.program_list) RecyclerView programList;

	public CustomizeMyProgramsChannelFragment() {}
	
	public static CustomizeMyProgramsChannelFragment newInstance(Channel channel) {
		CustomizeMyProgramsChannelFragment fragment = new CustomizeMyProgramsChannelFragment();
		Bundle data = new Bundle();
		data.putSerializable(CHANNEL_ARG, channel);
		fragment.setArguments(data);

		return fragment;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.customize_my_programs_channel_fragment, container, false);
		ButterKnife.bind(this, rootView);
		// getArguments is non-null only when the fragment was built through newInstance.
		channel = (Channel) getArguments().get(CHANNEL_ARG);
		layoutManager = new LinearLayoutManager(getActivity());
		programList.setLayoutManager(layoutManager);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a null channel, null programs or an empty list, no adapter is set and the list
		// stays empty.
		if (channel != null && channel.getPrograms() != null && channel.getPrograms().size() > 0) {
            // Copies the list so that removing and sorting here leave the channel's own list
            // unchanged.
            List<ChannelProgram> channelPrograms = new ArrayList<ChannelProgram>(channel.getPrograms());
            // The first program is dropped only when there are at least two. For example, 5
            // programs show 4 rows, while a single program is still shown.
            // CustomizeMyProgramsPagerAdapter's tab count uses the same rule.
            if (channelPrograms.size() > 1) {
                channelPrograms.remove(0);//Skip the first program
            }
            // Sorts by ChannelProgram's natural ordering, so the row order (and which row gets the
            // spotlight layout) follows that ordering rather than the channel's own order.
            Collections.sort(channelPrograms);
			// The host activity must be an AbstractCustomizeMyProgramsActivity, or the cast
			// throws. A new adapter on every resume re-reads the followed ids.
			CustomizeMyProgramsChannelAdapter adapter = new CustomizeMyProgramsChannelAdapter(getActivity(), channelPrograms, ((AbstractCustomizeMyProgramsActivity) getActivity()).getController());
			programList.setAdapter(adapter);
		}
	}
}
