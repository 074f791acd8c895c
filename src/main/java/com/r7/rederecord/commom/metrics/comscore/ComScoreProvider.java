/*
 * Sends one comScore view per call. The site value from R.string.comscore_ns_site is always
 * included, and page name, channel, program and title are added only when non-blank. The view is
 * sent even when all four of those are missing, so the request then carries just the site. It does
 * not check for an app version.
 */
package com.r7.rederecord.commom.metrics.comscore;

import android.content.Context;

import com.comscore.analytics.comScore;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsProvider;

import java.util.HashMap;
import java.util.Map;

public class ComScoreProvider implements MetricsProvider {

    // view
    private static final String NS_SITE_PARAM_NAME = "ns_site";
    private static final String VIEW_PARAM_NAME = "view";
    private static final String NAME_PARAM_NAME = "name";
    // video
    private static final String CHANNEL_PARAM_NAME = "canal";
    private static final String PROGRAM_PARAM_NAME = "programa";
    private static final String TITLE_PARAM_NAME = "titulo";

    public ComScoreProvider() {
    }

    @Override
    public void doHit(Context context, Map<MetricParam, String> parameters) {
        // page view
        String viewName = parameters.get(MetricParam.PAGE_NAME);
        // video
        String videoTitle = parameters.get(MetricParam.CONTENT_TITLE);
        String videoChannel = parameters.get(MetricParam.CHANNEL);
        String videoProgram = parameters.get(MetricParam.PROGRAM);

        HashMap<String, String> comScoreParams = new HashMap<>();
        comScoreParams.put(NS_SITE_PARAM_NAME, context.getResources().getString(R.string.comscore_ns_site));
        // The same page name fills both the view and name keys.
        if (viewName != null && viewName.trim().length() > 0) {
            comScoreParams.put(VIEW_PARAM_NAME, viewName);
            comScoreParams.put(NAME_PARAM_NAME, viewName);
        }
        if (videoChannel != null && videoChannel.trim().length() > 0) {
            comScoreParams.put(CHANNEL_PARAM_NAME, videoChannel);
        }
        if (videoProgram != null && videoProgram.trim().length() > 0) {
            comScoreParams.put(PROGRAM_PARAM_NAME, videoProgram);
        }
        if (videoTitle != null && videoTitle.trim().length() > 0) {
            comScoreParams.put(TITLE_PARAM_NAME, videoTitle);
        }
        comScore.view(comScoreParams);
    }
}
