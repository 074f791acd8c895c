/*
 * Sends metric hits to several analytics backends. The ComScore and Fabric providers sit in a
 * static list filled once, when the singleton is built. metricsHit runs every provider on a new
 * thread, while analyticsHit and analyticsEventHit use one static GoogleAnalyticsProvider.
 * registerVideoStateChangesReceiver turns local video-player broadcasts into Analytics "video"
 * events. Shared static state includes the app version added to each hit and the
 * adsFromAlternativeSnippetActive flag read by the video listener.
 */
package com.r7.rederecord.commom.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.r7.receiver.VideoPlayerBroadcastReceiver;
import com.r7.rederecord.commom.metrics.comscore.ComScoreProvider;
import com.r7.rederecord.commom.metrics.fabric.FabricProvider;
import com.r7.rederecord.main.application.RecordApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MetricsManager {

	/**
	 * Set once, inside getInstance. It stays null if the package lookup fails.
	 */
	private static String appVersion;
	private static volatile MetricsManager instance;
	/**
	 * Filled only while instance is null, so the providers are registered once per process.
	 */
	private static final List<MetricsProvider> providers = new ArrayList<>();
	private static final String TAG = MetricsManager.class.getSimpleName();
    private static GoogleAnalyticsProvider analyticsProvider = new GoogleAnalyticsProvider();
	/**
	 * When true, events for live video use a timestamp label and carry no value.
	 */
	static public boolean adsFromAlternativeSnippetActive = false;

	/**
	 * Synchronized, and the context is read only on the first call.
	 */
	public static synchronized MetricsManager getInstance(Context context) {
		if (instance == null) {
			MetricsManager manager = new MetricsManager();
			manager.registerProviders();
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "AN ERROR OCCURS ON GET APP VERSION NAME", e);
			}
			// The instance is published last, after providers and version are ready, so the
			// volatile check in metricsHit sees a complete setup.
			instance = manager;
		}
		return instance;
	}

	private void registerProviders(){
		providers.add(new ComScoreProvider());
		providers.add(new FabricProvider());
	}

	private MetricsManager() {
	}


	/**
	 * Returns at once and starts a new thread for each call. The caller's map gains APP_VERSION on
	 * that thread.
	 */
	public static void metricsHit(final Context context, final Map<MetricParam, String> params) {

		new Thread(new Runnable() {
			@Override
			public void run() {
                if (instance == null){
                    getInstance(context);
                }
			// A failing provider is logged, and the loop moves on to the next one.
			for (MetricsProvider provider : providers) {
				try {
					params.put(MetricParam.APP_VERSION, appVersion);
					provider.doHit(context,params);
				} catch (Exception e) {
					Log.e(TAG, "HIT ERROR ON METRIC PROVIDER: "+provider.getClass().getSimpleName(), e );
				}
			}
			}
		}).start();

	}


	/**
	 * Runs on the caller's thread. Because this is an instance method, getInstance has already
	 * run, so appVersion is set unless the lookup failed.
	 */
	public void analyticsHit(Map<MetricParam, String> params) {
        if (validParams(params)) {
            try {
                params.put(MetricParam.APP_VERSION, appVersion);
                analyticsProvider.doHit(null, params);
                Log.i(TAG, "hit shot: " + params.keySet().toString() + "\n" + params.values());
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, TAG, "HIT ERROR ON METRIC PROVIDER: " + analyticsProvider.getClass().getSimpleName());
                Crashlytics.logException(e);
            }
        }
	}

	public static boolean validParams(Map<MetricParam, String> params){
        // True only for a non-null map with at least one entry.
        return !(params == null || params.size() <= 0);
    }

    public static void analyticsEventHit(Map<String, String> event) {
        try {
            // A null event throws here, and the exception is caught and sent to Crashlytics.
            Log.v(TAG,event.toString());
            analyticsProvider.doHitEvent(event);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Register a {@link VideoPlayerBroadcastReceiver} as local broadcast receiver
     * to send video's playback-events to Google Analytics
     */
    public static void registerVideoStateChangesReceiver(RecordApplication context) {

        // One anonymous listener serves every video, so lastTime and hasCompleted carry over
        // between videos until onPlay resets them.
        BroadcastReceiver receiver = new VideoPlayerBroadcastReceiver(
                new VideoPlayerBroadcastReceiver.VideoStateChangeBroadcastListener() {

            private boolean hasCompleted;
            // Each pair is a fraction of the duration and a custom metric index: 0% gives 7, 25%
            // gives 8, 50% gives 9, 75% gives 10 and 100% gives 11.
            private final float[][] cuePoints = {{0.00f,7},{0.25f,8},{0.50f,9},{0.75f,10},{1.00f,11}};
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault());
            long lastTime = -1;

            {
                hasCompleted = false;
            }

            @Override
            public void onUpdateTime(long currentTime, long totalTime, String videoId, boolean isLive, String videoTitle) {
                if (!isLive) {
                    // check time-changes
                    if (currentTime < lastTime) {
                        triggerEventForAction("rewind", videoId, videoTitle, false);
                    } else {
                        if (currentTime >= (lastTime + TimeUnit.SECONDS.toSeconds(5))) {
                            triggerEventForAction("forward", videoId, videoTitle, false);
                        }
                    }

                    // check cuepoints
                    final float cuePoint = getCuePointMetricIndex(currentTime, totalTime);
                    // The lookup returns -1 when no mark matches, so only an exact cue point
                    // fires.
                    if (cuePoint > 0) {
						Log.v("CUEPOINT",String.valueOf(cuePoint));
                        triggerEventForAction("cuepoint", videoId, videoTitle, false, (int)cuePoint);
                    }

                    // Updated only for non-live video, so live streams never produce rewind,
                    // forward or cue-point events.
                    lastTime = currentTime;
                }
            }

            @Override
            public void onPause(String videoId, boolean isLive, String videoTitle) {
                triggerEventForAction("pause", videoId, videoTitle, isLive);
            }

            @Override
            public void onPlay(String videoId, boolean isLive, String videoTitle) {
                // Play reopens reporting after a completion and restarts the time comparison.
                lastTime = -1;
                hasCompleted = false;
                triggerEventForAction("play", videoId, videoTitle, isLive);
            }

            @Override
            public void onComplete(String videoId, boolean isLive, String videoTitle) {
                triggerEventForAction("complete", videoId, videoTitle, isLive);
                // Set after the complete event is sent, so that event goes out but all later ones
                // are dropped until the next play.
                hasCompleted = true;
            }

            @Override
            public void onResume(String videoId, boolean isLive, String videoTitle) {
                triggerEventForAction("resume", videoId, videoTitle, isLive);
            }

            private void triggerEventForAction(String action, String videoId, String videoTitle, boolean isLive) {
                triggerEventForAction(action, videoId, videoTitle, isLive, -1);
            }

            private void triggerEventForAction(String action, String videoId, String videoTitle, boolean isLive, int customMetric) {
                if (!hasCompleted) {
					HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
							.setCategory("video")
							.setAction(action);
					// Otherwise the label is the title, and the value is the numeric video id, or
					// 0 when the id is not a number.
					if (isLive && adsFromAlternativeSnippetActive) {
						builder.setLabel(getStreamingDate());
					} else {
						builder.setLabel(videoTitle);
						long videoIdValue = 0;
						try {
							videoIdValue = Long.parseLong(videoId);
						} catch (NumberFormatException ignored) {}
						builder.setValue(videoIdValue);
					}
					// The four-argument overload passes -1, which means no custom metric.
					if (customMetric > 0)
						builder.setCustomMetric(customMetric, 1f);

					MetricsManager.analyticsEventHit(builder.build());
                }
            }

			private String getStreamingDate() {
				final Date now = new Date();
				return dateFormat.format(now);
			}

			private float getCuePointMetricIndex(final long currentTime, final long duration) {
				for (float[] cuePoint : cuePoints) {
					// Compared with exact equality. For a duration of 200 the marks are 0, 50,
					// 100, 150 and 200, so a currentTime of 100 returns 9.
					long mark = Math.round(duration * cuePoint[0]);
					if (mark == currentTime) {
						return cuePoint[1];
					}
				}

				return -1;
			}
        });
        // The receiver is registered through LocalBroadcastManager with the application context,
        // for the "com.r7.receiver.video_player_events" action.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.r7.receiver.video_player_events"));
    }
}
