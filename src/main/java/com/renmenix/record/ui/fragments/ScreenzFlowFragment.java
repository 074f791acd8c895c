/*
 * Shows one child screen fragment at a time, picked by a FlowController. While resumed, it listens
 * for local status-updates, data-update and approve_photo broadcasts and binds StatusService, so
 * polling stays active while the screen is visible; onPause undoes both. The resume itself and
 * every broadcast run manageStatus. That method rebuilds the child when a status with a newer
 * frame id arrives or when the controller reports a different screen. The fragment also receives
 * the vote and photo-approval choices from its children and forwards them to the controller.
 */
package com.renmenix.record.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmenix.record.R;
import com.renmenix.record.logic.FlowController;
import com.renmenix.record.logic.StatusHolder;
import com.renmenix.record.model.Screen;
import com.renmenix.record.model.Status;
import com.renmenix.record.services.StatusService;

public class ScreenzFlowFragment extends Fragment implements PhotoApprovalListener, VoteListener {
    /**
     * Held only while connected, and cleared in onPause.
     */
    IBinder mBinder;
    /**
     * True when bindService accepted the request, so that unbindService is called only in a
     * matching pair.
     */
    private boolean mBound = false;
    private FlowController mController;
    /**
     * The screen the current child was built for, compared by identity in manageStatus.
     */
    private Screen mLastScreenShown;
    /**
     * Null means the next manageStatus call must build and show a new child.
     */
    private ScreenFragment mCurrentFragment;
    /**
     * The status the current child was built for; its frame id is used to detect a newer frame.
     */
    private Status mLastManagedStatus = null;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the binder reported by the service.
            ScreenzFlowFragment.this.mBinder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Something went wrong, close the activity
            getActivity().finish();
        }
    };
    private BroadcastReceiver mUpdatesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent content is ignored, so all three actions trigger the same recheck.
            ScreenzFlowFragment.this.manageStatus();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // manageStatus places every child screen into R.id.container inside this view.
        return inflater.inflate(R.layout.fragment_workflow, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The controller is created on attach, so it already exists when onResume calls
        // manageStatus.
        this.mController = new FlowController(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renmenix.farm.action.status-updates");
        filter.addAction("com.renmenix.farm.action.data-update");
        filter.addAction("com.renmenix.farm.action.approve_photo");
        // Broadcasts sent while paused are missed, and the manageStatus call below catches up on
        // them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                this.mUpdatesReceiver, filter);

        Intent intent = new Intent(getActivity(), StatusService.class);
        // BIND_AUTO_CREATE creates StatusService if needed, and binding sets its bound flag so
        // polling continues.
        this.mBound = getActivity().bindService(intent, this.mServiceConnection,
                Context.BIND_AUTO_CREATE);
        // Applies any status or screen change that happened while the fragment was paused.
        this.manageStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mUpdatesReceiver);
        // Unbinds whenever the bind request was accepted, even before a connection is reported.
        if (this.mBound) {
            getActivity().unbindService(this.mServiceConnection);
            this.mBound = false;
            this.mBinder = null;
        }
    }

    final void manageStatus() {
        // Building the important factors
        //
        Status st = StatusHolder.getInstance().getStatus();
        // The screen is re-read from the controller on every call, so a change made by the
        // controller shows up here.
        Screen screen = this.mController.getScreen();

        // Determine whether we should build a new screenz
        //
        if (st != null) {
            // For example, if the managed frame id is 4, a new status with id 5 rebuilds the
            // child, while id 4 or lower keeps it unless the screen changed.
            if ((this.mLastManagedStatus == null) ||
                    (this.mLastManagedStatus.frame.id < st.frame.id) ||
                    (this.mLastScreenShown != screen)) {
                this.mLastManagedStatus = st;
                this.mCurrentFragment = null;
            }
        }

        // With no status yet this still runs, because mCurrentFragment starts null and the first
        // call always builds a screen.
        if (this.mCurrentFragment == null) {
            // The screen is recorded before building, so the next call can detect a change.
            mLastScreenShown = screen;
            this.mCurrentFragment = this.getScreenFragment(this.mLastScreenShown);
            FragmentTransaction tx = this.getChildFragmentManager().beginTransaction();
            // Each new screen replaces the previous one, so earlier ones do not stay beneath it.
            tx.replace(R.id.container, this.mCurrentFragment);
            // commit schedules the transaction, which runs afterwards on the main thread rather
            // than immediately.
            tx.commit();
        }
    }

    private ScreenFragment getScreenFragment(Screen screen) {
        ScreenFragment fragment;
        // Any screen without a case here ends in the exception below.
        switch (screen) {
            case TEXT:
                fragment = new TextFragment();
                break;

            case LOADING:
                fragment = new LoadingFragment();
                break;

            case IMAGE:
                fragment = new ImageFragment();
                break;

            case VOTE:
                VoteFragment voteFragment = new VoteFragment();
                // Registers this fragment so the chosen option comes back through
                // onOptionSelected.
                voteFragment.setListener(this);
                fragment = voteFragment;
                break;

            case VOTE_ELAPSED:
                fragment = new VoteElapsedFragment();
                break;

            case PHOTO_APPROVAL:
                PhotoApprovalFragment photoApprovalFragment = new PhotoApprovalFragment();
                // Registers this fragment so the user's choice comes back through onApprove.
                photoApprovalFragment.setListener(this);
                fragment = photoApprovalFragment;
                break;

            default:
                throw new UnsupportedOperationException(
                        "There's no fragment for the screen " + screen);
        }
        return fragment;
    }

    @Override
    public void onApprove(boolean prove) {
        // Only forwards the choice; the screen refreshes later, on a broadcast.
        this.mController.approve(prove);
    }

    @Override
    public void onOptionSelected(long vid, long opt) {
        this.mController.vote(vid, opt);

        // Re-reads the controller's screen right away and rebuilds the child if the vote changed
        // it.
        this.manageStatus();
    }
}
