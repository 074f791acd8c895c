/*
 * Sends a Google Analytics screen-view hit for one metrics parameter map. Nothing is sent unless
 * APP_VERSION is present. Each of ten known parameters that passes RecordUtil.isValid becomes a
 * numbered custom dimension, and the page name also sets the tracker's screen name. The built hit
 * goes to the application's default tracker and is logged to Crashlytics. doHitEvent instead
 * forwards a ready-made event map with no checks.
 */
package com.r7.rederecord.commom.metrics;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.application.RecordApplication;

import java.util.Map;

public class GoogleAnalyticsProvider implements MetricsProvider {

    private  static final String TAG = "GoogleAnalyticsProvider";

    @Override
	public void doHit(Context context, Map<MetricParam, String> params) {

        String appVersion = params.get(MetricParam.APP_VERSION);
        // APP_VERSION acts as the gate. MetricsManager fills it from the package version, so a
        // failed version lookup means no hit is sent.
        if (appVersion != null) {
            Tracker t = RecordApplication.getDefaultTracker();

            String pageName = params.get(MetricParam.PAGE_NAME);
            String channel = params.get(MetricParam.CHANNEL);
            String contentType = params.get(MetricParam.CONTENT_TYPE);
            String subSection1 = params.get(MetricParam.SUB_SESSION_1);
            String subSection2 = params.get(MetricParam.SUB_SESSION_2);
            String subSection3 = params.get(MetricParam.SUB_SESSION_3);
            String contentTitle = params.get(MetricParam.CONTENT_TITLE);
            String contentId = params.get(MetricParam.CONTENT_ID);
            String contentUrl = params.get(MetricParam.URL_GALERIA);
            String keyword = params.get(MetricParam.KEYWORD);

            Crashlytics.log(Log.INFO, TAG, "start ga mapping ***************************************");

            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

            if(RecordUtil.isValid(pageName)){
                //set screenName to show on GA dash
                t.setScreenName(pageName);
                // Dimension slots are fixed here: page 1, channel 2, subsections 3 to 5, id 6,
                // type 7, title 8, URL 20 and keyword 24. Changing a number moves the value into
                // another slot.
                screenViewBuilder.setCustomDimension(1, pageName);
                Crashlytics.log(Log.INFO, TAG, MetricParam.PAGE_NAME + " : " + pageName);
            }

            if(RecordUtil.isValid(channel)){
                screenViewBuilder.setCustomDimension(2, channel);
                Crashlytics.log(Log.INFO, TAG, MetricParam.CHANNEL + " : " + channel);
            }

            // Content type goes into slot 7 even though it is read third, so slot order does not
            // follow the order of the checks.
            if(RecordUtil.isValid(contentType)){
                screenViewBuilder.setCustomDimension(7, contentType);
                Crashlytics.log(Log.INFO, TAG, MetricParam.CONTENT_TYPE + " : " + contentType);
            }

            if(RecordUtil.isValid(subSection1)){
                screenViewBuilder.setCustomDimension(3, subSection1);
                Crashlytics.log(Log.INFO, TAG, MetricParam.SUB_SESSION_1 + " : " + subSection1);
            }

            if(RecordUtil.isValid(subSection2)){
                screenViewBuilder.setCustomDimension(4, subSection2);
                Crashlytics.log(Log.INFO, TAG, MetricParam.SUB_SESSION_2+ " : " + subSection2);
            }

            if(RecordUtil.isValid(subSection3)){
                screenViewBuilder.setCustomDimension(5, subSection3);
                Crashlytics.log(Log.INFO, TAG, MetricParam.SUB_SESSION_3+ " : " + subSection3);
            }

            if(RecordUtil.isValid(contentId)){
                screenViewBuilder.setCustomDimension(6, contentId);
                Crashlytics.log(Log.INFO, TAG, MetricParam.CONTENT_ID+ " : " + contentId);
            }

            if(RecordUtil.isValid(contentTitle)){
                screenViewBuilder.setCustomDimension(8, contentTitle);
                Crashlytics.log(Log.INFO, TAG, MetricParam.CONTENT_TITLE+ " : " + contentTitle);
            }

            if(RecordUtil.isValid(contentUrl)){
                screenViewBuilder.setCustomDimension(20, contentUrl);
                Crashlytics.log(Log.INFO, TAG, MetricParam.URL_GALERIA+ " : " + contentUrl);
            }

            if(RecordUtil.isValid(keyword)){
                screenViewBuilder.setCustomDimension(24, keyword);
                Crashlytics.log(Log.INFO, TAG, MetricParam.KEYWORD+ " : " + keyword);
            }

            // build turns the builder into the hit's parameter map, which is both sent and logged
            // in full.
            Map<String, String> customEvent = screenViewBuilder.build();

            t.send(customEvent);

            Crashlytics.log(Log.INFO, TAG, "done ***************************************************");
            CrashlyticsCore.getInstance().log(customEvent.toString());

        }

	}

    /**
     * The map is sent as given, without the app-version gate or any validation applied by doHit.
     */
    public void doHitEvent(Map<String, String> eventHit) {
        Tracker defaultTracker = RecordApplication.getDefaultTracker();
        defaultTracker.send(eventHit);
    }
}
