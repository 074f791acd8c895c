/*
 * Fragment that shows one channel's programs in a list, taking the channel from its arguments. On
 * every resume it copies the channel's programs, drops the first one when there are at least two,
 * and sorts the rest by their natural order. It then binds them to a new adapter and sets an
 * image-loader scroll listener that pauses on neither scroll nor fling.
 */
package com.r7.rederecord.myprograms.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.ChannelEntity;
import com.r7.rederecord.channels.model.ChannelProgramEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyProgramsCustomizeProgramsChannelFagment extends Fragment {

	public static final String CHANNEL_ARG = "channelArg";

	/**
	 * Replaced in onCreateView by the argument value, which may be null; onResume then shows
	 * nothing.
	 */
	private ChannelEntity channel = new ChannelEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_programs_customize_programs_channel_fragment, container, false);
		// The fragment needs its arguments to be set, holding the channel under CHANNEL_ARG.
		channel = (ChannelEntity) getArguments().get(CHANNEL_ARG);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (channel != null && channel.getPrograms() != null && channel.getPrograms().size() > 0) {
			ListView listview = (ListView) getView().findViewById(R.id.lista_meus_programas);
			// Copied, so the removal and sort below do not change the channel's own list.
			List<ChannelProgramEntity> channelProgramEntities = new ArrayList<ChannelProgramEntity>(channel.getPrograms());
			
			// Remove o primeiro programa do canal
			if (channelProgramEntities.size() > 1)
			{
				channelProgramEntities.remove(0);
			}
			
			// Uses the natural ordering of ChannelProgramEntity.
			Collections.sort(channelProgramEntities);
			MyProgramsCustomizeProgramsChannelProgramsAdapter adapter = new MyProgramsCustomizeProgramsChannelProgramsAdapter(getActivity(), channelProgramEntities);
			listview.setAdapter(adapter);

			boolean pauseOnScroll = false;
			boolean pauseOnFling = false;
			// Both flags are false, so images keep loading while the list scrolls or flings.
			PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
			listview.setOnScrollListener(listener);
		}

	}
}
