/*
 * Sets up shared state once per process in onCreate: the image loader and its options, and the
 * video-event receiver. The database helper and the Analytics tracker are created on first request
 * through static getters that depend on instance, so they only work after onCreate.
 */
package com.r7.rederecord.main.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.r7.rederecord.BuildConfig;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.dao.GenericDatabaseHelper;
import com.r7.rederecord.commom.metrics.MetricConstantValues;
import com.r7.rederecord.commom.metrics.MetricsManager;

/**
 * The application: holds the database helper used by every AbstractDao, the Google Analytics
 * tracker, and the image loader options; registers the receiver that sends the player's video
 * events to the metrics.
 */
public class RecordApplication extends Application {

	/**
	 * Static and null until onCreate builds them; screens read them directly when displaying
	 * images.
	 */
	public static DisplayImageOptions defaltOptions;
	public static DisplayImageOptions avatarOptions;

	private static RecordApplication instance;
	private static GenericDatabaseHelper databaseHelper;
	private static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because getDatabaseHelper and getDefaultTracker build their objects from this
		// context.
		instance = this;

		defaltOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.im_default_placeholder)
				.showImageForEmptyUri(R.drawable.im_default_placeholder)
				.showImageOnFail(R.drawable.im_default_placeholder)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.im_login_profile_avatar)
				.showImageForEmptyUri(R.drawable.im_login_profile_avatar)
				.showImageOnFail(R.drawable.im_login_profile_avatar)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();

		// ImageLoader has to be initialised before any screen displays through it; requests
		// without their own options fall back to defaltOptions.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaltOptions)
				.build());

		MetricsManager.registerVideoStateChangesReceiver(this);
	}

	/**
	 * Synchronized so that concurrent first calls share one helper instead of each opening their
	 * own.
	 */
	public static synchronized GenericDatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(instance, GenericDatabaseHelper.class);
		}
		return databaseHelper;
	}

	public static synchronized Tracker getDefaultTracker() {
		if (tracker == null) {
			// Debug builds send to TRACKING_ID_HOMOL and all other builds to TRACKING_ID_PROD; the
			// tracker is then reused for the rest of the process.
			tracker = GoogleAnalytics.getInstance(instance).newTracker(BuildConfig.DEBUG
					? MetricConstantValues.TRACKING_ID_HOMOL : MetricConstantValues.TRACKING_ID_PROD);
		}
		return tracker;
	}
}
