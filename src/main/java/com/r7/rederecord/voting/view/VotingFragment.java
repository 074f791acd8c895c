/*
 * Hosts the recording flow screen and, once the host activity exists, initialises the recording
 * SDK for the logged-in user through VotingController.
 */
package com.r7.rederecord.voting.view;

import android.os.Bundle;

import com.r7.rederecord.voting.controller.VotingController;
import com.renmenix.record.ui.fragments.ScreenzFlowFragment;

public class VotingFragment extends ScreenzFlowFragment {

    private VotingController controller;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        controller = new VotingController(getActivity());
        controller.init();
    }
}
