/*
 * Shows one channel's programs as a vertical list. newInstance puts the channel into the arguments
 * bundle, and onCreateView binds the views and reads the channel back out. onResume copies the
 * programs, drops the first one when there is more than one, sorts the rest, and hands them to a
 * new adapter together with the hosting activity's controller. The host activity must be an
 * AbstractCustomizeMyProgramsActivity, because onResume casts to that type.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaterialCustomizeMyProgramsChannelFragment extends BaseFragment {

    private static final String CHANNEL_ARG = "channelArg";

    @Bind(R.id.program_list)
    RecyclerView mProgramList;

    /**
     * Starts as an empty Channel, but onCreateView replaces it with the argument, which may be
     * null; onResume checks for that case.
     */
    private Channel mChannel = new Channel();

    private LinearLayoutManager mLayoutManager;

    public static MaterialCustomizeMyProgramsChannelFragment newInstance(Channel channel) {
        MaterialCustomizeMyProgramsChannelFragment fragment = new MaterialCustomizeMyProgramsChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHANNEL_ARG, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customize_my_programs_channel_fragment, container, false);
        // Binding must run before the layout manager is set, because mProgramList is null until
        // then.
        ButterKnife.bind(this, rootView);

        mChannel = (Channel) getArguments().get(CHANNEL_ARG);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mProgramList.setLayoutManager(mLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mChannel != null && mChannel.getPrograms() != null && mChannel.getPrograms().size() > 0) {
            List<ChannelProgram> programs = new ArrayList<>(mChannel.getPrograms());
            // A channel with a single program keeps it. With three programs, only the second and
            // third are sorted and shown.
            if (programs.size() > 1) {
                programs.remove(0);
            }
            Collections.sort(programs);
            MaterialCustomizeMyProgramsChannelAdapter adapter = new MaterialCustomizeMyProgramsChannelAdapter(getActivity(),
                    programs, ((AbstractCustomizeMyProgramsActivity) getActivity()).getController());
            mProgramList.setAdapter(adapter);
        }
    }
}
