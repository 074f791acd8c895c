/*
 * Keys for the parameter maps passed to MetricsProvider.doHit; GoogleAnalyticsProvider reads ten
 * of them.
 */
package com.r7.rederecord.commom.metrics;

public enum MetricParam {
	
	PAGE_NAME,
	PROGRAM,
	CHANNEL,
	CONTENT_TITLE,
	CONTENT_TYPE,
	CONTENT_ID,

	CLICK_PATH,
	APP_VERSION, // app version
	
	SUB_SESSION_1,
    SUB_SESSION_2,
    VIDEO_TITLE,
    VIDEO_POSITION,
    VIDEO_STATUS,
    SUB_SESSION_3,
    VIDEO_REPLAY,

    KEYWORD,
    URL_GALERIA
    
}
