/*
 * Shows the channel grid. onCreateView inflates the layout and binds progressbar and gridView,
 * onActivityCreated creates a ChannelsController for this fragment, and every onResume calls
 * controller.init(). Results come back as Messages to handler, which either reports an error or
 * hands a ChannelsResponse to renderChannels. The first non-null response builds the
 * ChannelsAdapter and installs it in the grid, and the progress bar is hidden on any reply.
 */
package com.r7.rederecord.channels.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.controller.ChannelsController;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment de canais
 */
public class ChannelsFragment extends RedeRecordFragment {
    private static final String TAG = ChannelsFragment.class.getSimpleName();

    /**
     * Created in onActivityCreated, which runs before onResume, so init() has a controller to
     * call.
     */
    private ChannelsController controller;

    @Bind(R.id.progressbar)
    ProgressView progressbar;

    @Bind(R.id.gridView)
    GridView gridView;

    /**
     * Stays null until the first non-null response arrives; once it is set, later responses are
     * not rendered.
     */
    private ChannelsAdapter channelsAdapter = null;

    //*****************************************************************************************************
    // CICLO DE VIDA
    //*****************************************************************************************************
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller = new ChannelsController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.channels_fragment, container, false);
        // Binding after inflation fills progressbar and gridView through
        // ChannelsFragment$$ViewBinder; both fields are null until then.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }
    //*****************************************************************************************************

    //*****************************************************************************************************
    //GETS E SETS
    //*****************************************************************************************************
    @Override
    public Map<MetricParam, String> getMetricParameters() {
        // A new map is built on each call, so a caller can change it without affecting later
        // calls.
        Map<MetricParam, String> parameters = new HashMap<MetricParam, String>();
        parameters.put(MetricParam.PAGE_NAME, "canais");
        parameters.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        parameters.put(MetricParam.SUB_SESSION_1, "canais");
        return parameters;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    /**
     * Handler para as demandas dessa classe
     */
    public final Handler handler = new ChannelsHandler();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment asks for channels again;
        // renderChannels ignores the reply once an adapter exists.
        controller.init();
    }

    //*****************************************************************************************************
    // HANDLER
    //*****************************************************************************************************
    private class ChannelsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 500 marks a failed load: the spinner is hidden, a long toast shows
                // erro_conteudo, and obj is not read.
                if (msg.arg1 == 500) {
                    progressbar.setVisibility(View.GONE);
                    RecordUtil.longToast(ChannelsFragment.this, R.string.erro_conteudo);
                } else {
                    // Any other message must carry a ChannelsResponse in obj; a different type
                    // throws ClassCastException, which the catch below logs.
                    ChannelsResponse channelsResponse = (ChannelsResponse) msg.obj;
                    renderChannels(channelsResponse);
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so a bad message does not propagate out of
                // handleMessage.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
    //*****************************************************************************************************

    //*****************************************************************************************************
    // RENDER DA PAGINA
    //*****************************************************************************************************
    private void renderChannels(ChannelsResponse channels) {
        // The spinner is hidden even for a null response, which leaves the grid without an
        // adapter.
        progressbar.setVisibility(View.GONE);
        if (channels != null && channelsAdapter == null) {
            channelsAdapter = new ChannelsAdapter(channels, getActivity());
            gridView.setAdapter(channelsAdapter);
            // Keeps the screen on while the grid is showing.
            gridView.setKeepScreenOn(true);
        }
    }
}
