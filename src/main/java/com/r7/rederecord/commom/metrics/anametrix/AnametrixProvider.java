/*
 * Turns one map of MetricParam values into a single Anametrix request, and does so only when an
 * app version is present. doHit initialises the SDK on each call, reads every known parameter,
 * then sorts the hit into one of three kinds. A non-blank video title makes it a video event, a
 * non-blank click path makes it a link click, and anything else is a page view. It fills a
 * string-keyed map with just the non-blank values for that kind, stamps the app version into it,
 * logs the map and sends it. All fields are constants, so calls share no state here.
 */
package com.r7.rederecord.commom.metrics.anametrix;

import android.content.Context;
import android.util.Log;

import com.anametrix.sdk.Anametrix;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsProvider;

import java.util.HashMap;
import java.util.Map;

public class AnametrixProvider implements MetricsProvider {

    /**
     * Used as the session name and as the prefix for page and sub-session names, so page "Home" is
     * sent as "AppRedeRecord:Home".
     */
    public static final String SESSION_PARAM_VALUE = "AppRedeRecord";
    private static final String TAG = AnametrixProvider.class.getSimpleName();
    // Page View
    private static final String PAGE_NAME_PARAM_NAME = "p.t";
    private static final String CONTENT_TITLE_PARAM_NAME = "pv.p.a_1";
    private static final String CONTENT_TYPE_PARAM_NAME = "pv.p.a_2";
    private static final String CONTENT_ID_PARAM_NAME = "pv.p.a_3";
    private static final String PAGE_VIEW_VERSION_ID_PARAM_NAME = "pv.p.a_4";
    private static final String SESSION_PARAM_NAME = "pv.p.g.n";
    private static final String SUB_SESSION_1_PARAM_NAME = "pv.p.g.a_1";
    private static final String SUB_SESSION_2_PARAM_NAME = "pv.p.g.a_2";
    // Video
    private static final String VIDEO_TITLE_PARAM_NAME = "pv.m.n";
    private static final String VIDEO_POSITION_PARAM_NAME = "pv.m.p";
    private static final String VIDEO_STATUS_PARAM_NAME = "pv.m.s";
    private static final String VIDEO_REPLAY_EVENT_PARAM_NAME = "pv.m.a_2";
    private static final String VIDEO_EVENT_VERSION_ID_PARAM_NAME = "pv.m.a_4";
    // Link Click
    private static final String CLICK_PATH_PARAM_NAME = "pv.lc.n";
    private static final String CLICK_VERSION_ID_PARAM_NAME = "pv.lc.a_4";

    public AnametrixProvider() {
    }

    @Override
    public void doHit(Context context, Map<MetricParam, String> parameters) {

        String appVersion = parameters.get(MetricParam.APP_VERSION);
        // Without APP_VERSION the SDK is neither initialised nor sent anything, because every kind
        // of hit carries the version.
        if (appVersion != null) {
            // Init runs before every request, with the account id read from the integer resource
            // and the app version as the label.
            Anametrix.init(context, context.getResources().getInteger(R.integer.anametrix_id), appVersion, 1);
            // Page view
            String pageName = parameters.get(MetricParam.PAGE_NAME);
            String contentTitle = parameters.get(MetricParam.CONTENT_TITLE);
            String contentId = parameters.get(MetricParam.CONTENT_ID);
            String contentType = parameters.get(MetricParam.CONTENT_TYPE);
            String subSession1 = parameters.get(MetricParam.SUB_SESSION_1);
            String subSession2 = parameters.get(MetricParam.SUB_SESSION_2);
            // Click
            String clickPath = parameters.get(MetricParam.CLICK_PATH);
            // Video
            String videoTitle = parameters.get(MetricParam.VIDEO_TITLE);
            String videoPosition = parameters.get(MetricParam.VIDEO_POSITION);
            String videoStatus = parameters.get(MetricParam.VIDEO_STATUS);
            String videoReplay = parameters.get(MetricParam.VIDEO_REPLAY);

            HashMap<String, String> anametrixParams = new HashMap<>();
            // figure out event type
            boolean isVideoEvent = videoTitle != null && videoTitle.trim().length() > 0;
            boolean isClick = !isVideoEvent && (clickPath != null && clickPath.trim().length() > 0);
            // True whenever neither other kind matched, so the last branch always runs in that
            // case. A page view with no optional values still sends the session name and version.
            boolean isPageView = !isVideoEvent && !isClick;

            // video event params
            if (isVideoEvent) {
                anametrixParams.put(VIDEO_TITLE_PARAM_NAME, videoTitle);
                // Optional values are tested in trimmed form but stored untrimmed.
                if (videoPosition != null && videoPosition.trim().length() > 0) {
                    anametrixParams.put(VIDEO_POSITION_PARAM_NAME, videoPosition);
                }
                if (videoStatus != null && videoStatus.trim().length() > 0) {
                    anametrixParams.put(VIDEO_STATUS_PARAM_NAME, videoStatus);
                }
                if (videoReplay != null && videoReplay.trim().length() > 0) {
                    anametrixParams.put(VIDEO_REPLAY_EVENT_PARAM_NAME, videoReplay);
                }
                anametrixParams.put(VIDEO_EVENT_VERSION_ID_PARAM_NAME, appVersion);

                // click params
            } else if (isClick) {
                anametrixParams.put(CLICK_PATH_PARAM_NAME, clickPath);
                anametrixParams.put(CLICK_VERSION_ID_PARAM_NAME, appVersion);

                // page view params
            } else if (isPageView) {

                if (pageName != null && pageName.trim().length() > 0) {
                    // A page name that trims to the session value is sent trimmed and unprefixed,
                    // which avoids "AppRedeRecord:AppRedeRecord". Any other name is prefixed
                    // untrimmed, so " Home" becomes "AppRedeRecord: Home".
                    anametrixParams.put(PAGE_NAME_PARAM_NAME, AnametrixProvider.SESSION_PARAM_VALUE.equals(pageName.trim()) ? pageName.trim() : AnametrixProvider.SESSION_PARAM_VALUE + ":" + pageName);
                }
                anametrixParams.put(PAGE_VIEW_VERSION_ID_PARAM_NAME, appVersion);

                anametrixParams.put(SESSION_PARAM_NAME, AnametrixProvider.SESSION_PARAM_VALUE);
                if (contentType != null && contentType.trim().length() > 0) {
                    anametrixParams.put(CONTENT_TYPE_PARAM_NAME, contentType);
                }
                if (subSession1 != null && subSession1.trim().length() > 0) {
                    // Sub-sessions are always prefixed, with no check for a prefix that is already
                    // there.
                    anametrixParams.put(SUB_SESSION_1_PARAM_NAME, AnametrixProvider.SESSION_PARAM_VALUE + ":" + subSession1);
                }
                if (subSession2 != null && subSession2.trim().length() > 0) {
                    anametrixParams.put(SUB_SESSION_2_PARAM_NAME, AnametrixProvider.SESSION_PARAM_VALUE + ":" + subSession2);
                }
                if (contentTitle != null && contentTitle.trim().length() > 0) {
                    anametrixParams.put(CONTENT_TITLE_PARAM_NAME, contentTitle);
                }
                if (contentId != null && contentId.trim().length() > 0) {
                    anametrixParams.put(CONTENT_ID_PARAM_NAME, contentId);
                }
            }

            // Logs the whole outgoing map at info level before sending.
            Log.i(TAG, "ANAMETRIX REQUEST: " + anametrixParams);
            Anametrix.sendRequest(anametrixParams);
        }
    }

}
