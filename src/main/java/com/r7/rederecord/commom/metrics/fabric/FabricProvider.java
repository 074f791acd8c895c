/*
 * Logs one Answers custom event per call, sorted the same way as the Anametrix hit. A non-blank
 * VIDEO_TITLE gives a video player event, otherwise a non-blank CLICK_PATH gives an interactions
 * event, and otherwise a page view event is logged. APP_VERSION must be non-null for anything to
 * be logged, yet it is never attached to the event. Attribute values go through unprefixed and
 * untrimmed, and page view attributes are added only when non-blank.
 */
package com.r7.rederecord.commom.metrics.fabric;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsProvider;

import java.util.Map;

public class FabricProvider implements MetricsProvider {

    // events
    public static final String PAGE_VIEW_EVENT = "Page View";
    public static final String VIDEO_PLAYER_EVENT = "Video Player";
    public static final String INTERACTIONS_EVENT = "Interactions";
    // attributes
    public static final String PAGE_NAME_ATTRIBUTE = "Page Name";
    public static final String CONTENT_TITLE_ATTRIBUTE = "Content Title";
    public static final String CONTENT_TYPE_ATTRIBUTE = "Content Type";
    public static final String CONTENT_ID_ATTRIBUTE = "Content Id";
    public static final String SUB_SESSION_1_ATTRIBUTE = "Subsession 1";
    public static final String SUB_SESSION_2_ATTRIBUTE = "Subsession 2";
    public static final String VIDEO_TITLE_ATTRIBUTE = "Video title";
    public static final String VIDEO_EVENT_ATTRIBUTE = "Event";
    /**
     * This exact string is the attribute key sent to Answers, so editing it changes the key that
     * is recorded.
     */
    public static final String CLICK_ATTRIBUTE = "Click Paht";

    public FabricProvider() {
    }

    @Override
    public void doHit(Context context, Map<MetricParam, String> parameters) {
        // app version
        String appVersion = parameters.get(MetricParam.APP_VERSION);
        // The version acts only as a gate here; none of the events include it.
        if (appVersion != null) {
            // - - - - - - - - - - - - - - - - - - - -
            // Metadata
            // - - - - - - - - - - - - - - - - - - - -
            String pageName = parameters.get(MetricParam.PAGE_NAME);
            String contentTitle = parameters.get(MetricParam.CONTENT_TITLE);
            String contentId = parameters.get(MetricParam.CONTENT_ID);
            String contentType = parameters.get(MetricParam.CONTENT_TYPE);
            String subSession1 = parameters.get(MetricParam.SUB_SESSION_1);
            String subSession2 = parameters.get(MetricParam.SUB_SESSION_2);
            // Clique
            String clickPath = parameters.get(MetricParam.CLICK_PATH);
            // Video
            String videoTitle = parameters.get(MetricParam.VIDEO_TITLE);
            String videoPosition = parameters.get(MetricParam.VIDEO_POSITION);
            String videoStatus = parameters.get(MetricParam.VIDEO_STATUS);
            String videoReplay = parameters.get(MetricParam.VIDEO_REPLAY);
            // figure out event type
            boolean isVideoEvent = (videoTitle != null) && (videoTitle.trim().length() > 0);
            boolean isClick = !isVideoEvent && ((clickPath != null) && clickPath.trim().length() > 0);
            boolean isPageView = !isVideoEvent && !isClick;
            // video event params
            if (isVideoEvent) {
                CustomEvent customEvent = new CustomEvent(VIDEO_PLAYER_EVENT);
                customEvent.putCustomAttribute(VIDEO_TITLE_ATTRIBUTE,
                        videoTitle);

                // Position, status and replay all write the same "Event" key, so the last
                // non-blank one wins. With position "0", status "pause" and replay "true", the
                // event ends up with "replay".
                if (videoPosition != null && videoPosition.trim().length() > 0) {
                    // Only the exact string "0" maps to "start". Any other non-blank position,
                    // such as "37", or even " 0" with a space, maps to "complete".
                    customEvent.putCustomAttribute(
                            VIDEO_EVENT_ATTRIBUTE, "0".equals(videoPosition) ?
                            "start" : "complete");
                }
                if (videoStatus != null && videoStatus.trim().length() > 0) {
                    customEvent.putCustomAttribute(VIDEO_EVENT_ATTRIBUTE,
                            videoStatus);
                }
                // The replay value itself is ignored; any non-blank value records "replay".
                if (videoReplay != null && videoReplay.trim().length() > 0) {
                    customEvent.putCustomAttribute(VIDEO_EVENT_ATTRIBUTE,
                            "replay");
                }
                Answers.getInstance().logCustom(customEvent);

                // click params
            } else if (isClick) {
                // A click event carries only the path attribute, and the chained put works because
                // putCustomAttribute returns the event.
                Answers.getInstance().logCustom(new CustomEvent(INTERACTIONS_EVENT)
                        .putCustomAttribute(CLICK_ATTRIBUTE, clickPath));

                // page view params
            } else if (isPageView) {
                // Unlike the Anametrix page view, names and sub-sessions are sent here without the
                // app prefix.
                CustomEvent customEvent = new CustomEvent(PAGE_VIEW_EVENT);
                if (pageName != null && pageName.trim().length() > 0) {
                    customEvent.putCustomAttribute(PAGE_NAME_ATTRIBUTE,
                            pageName);
                }
                if (contentType != null && contentType.trim().length() > 0) {
                    customEvent.putCustomAttribute(CONTENT_TYPE_ATTRIBUTE,
                            contentType);
                }
                if (subSession1 != null && subSession1.trim().length() > 0) {
                    customEvent.putCustomAttribute(
                            SUB_SESSION_1_ATTRIBUTE, subSession1);
                }
                if (subSession2 != null && subSession2.trim().length() > 0) {
                    customEvent.putCustomAttribute(
                            SUB_SESSION_2_ATTRIBUTE, subSession2);
                }
                if (contentTitle != null && contentTitle.trim().length() > 0) {
                    customEvent.putCustomAttribute(
                            CONTENT_TITLE_ATTRIBUTE, contentTitle);
                }
                if (contentId != null && contentId.trim().length() > 0) {
                    customEvent.putCustomAttribute(CONTENT_ID_ATTRIBUTE,
                            contentId);
                }
                Answers.getInstance().logCustom(customEvent);
            }
        }
    }
}
