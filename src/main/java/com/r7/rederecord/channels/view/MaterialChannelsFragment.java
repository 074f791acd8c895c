/*
 * Hosts the channel grid under a toolbar, and each created view gets a fresh ChannelsFragment in
 * its container. On every resume the toolbar is handed to HomeActivity, the title is set to
 * Canais, and an analytics hit with this screen's parameters is sent through MetricsManager.
 */
package com.r7.rederecord.channels.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.home.view.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class MaterialChannelsFragment extends BaseFragment {

    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_channels_fragment, container, false);
        // Puts in a new ChannelsFragment each time this view is created, using this fragment's
        // child manager. The commit runs later, not during this call.
        getChildFragmentManager().beginTransaction().replace(R.id.channels_fragment_container, new ChannelsFragment()).commit();
        // Null if the layout has no toolbar with this id; setupToolbar checks for that.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();
        // Sent on each resume, so returning to the screen records another hit.
        MetricsManager.getInstance(getContext()).analyticsHit(getAnalyticsParameters());
    }

    /**
     * Builds a new map on each call, with fixed values that name this screen for MetricsManager.
     */
    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> parameters = new HashMap<MetricParam, String>();
        parameters.put(MetricParam.PAGE_NAME, "RedeRecord:canais");
        parameters.put(MetricParam.CONTENT_TYPE, "home");
        parameters.put(MetricParam.CHANNEL, "RedeRecord");
        parameters.put(MetricParam.SUB_SESSION_1, "canais");

        return parameters;
    }

    private void setupToolbar() {
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException.
        if(mToolbar != null) {
            ((HomeActivity) getActivity()).setCustomToolbar(mToolbar);
        }

        //return title to toolbar
        getActivity().setTitle("Canais");
    }
}
