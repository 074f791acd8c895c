/*
 * Activity that plays one video. It hands the layout's video_holder to a VideoStateMachine built
 * from the launch intent and forwards pause, resume, back and destroy events to it.
 * getPlayerActivityIntent packs the video metadata into intent extras under the PARAM_ keys, and
 * onCreate passes that intent to the state machine. The activity also serves as the state
 * machine's VideoStateListener, and uses ad and content events only to show or hide a progress
 * spinner.
 */
package com.r7.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.r7.videoplayer.business.VideoStateMachine;

public class PlayerActivity extends Activity implements VideoStateMachine.VideoStateListener {
	private static final String TAG = PlayerActivity.class.getSimpleName();

	/**
	 * Extra keys under which getPlayerActivityIntent stores the video metadata.
	 */
	public static final String PARAM_VIDEO_TITLE = "videoTitle";
	public static final String PARAM_APP_ID = "appId";
	public static final String PARAM_VIDEO_ID = "videoId";
	public static final String PARAM_VIDEO_URL = "videoUrl";
	public static final String PARAM_VIDEO_DETAIL_URL = "videoDetailUrl";
	public static final String PARAM_VIDEO_PROGRAM = "videoProgram";
	public static final String PARAM_VIDEO_CATEGORY_PATH = "videoCategoryPath";
	public static final String PARAM_VIDEO_TAGS = "videoTags";
	public static final String PARAM_VIDEO_ADS_KEY_HASH = "videoAdsKeyHash";

	/**
	 * Created in onCreate; every lifecycle method below dereferences it.
	 */
	private VideoStateMachine videoStateMachine;
	private FrameLayout video_holder;

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideActionBar();

		setContentView(R.layout.video_player);

		// Views must be looked up after setContentView, or findViewById returns null.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		video_holder = (FrameLayout) findViewById(R.id.video_holder);

		// The activity is passed both as the context and as the listener that receives ad and
		// content events.
		videoStateMachine = new VideoStateMachine(this, getIntent(), this);

		videoStateMachine.prepareVideo(video_holder);
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.i(TAG, "VIDEO FLOW PlayerActivity:onPause");

		// Pauses playback each time the activity leaves the foreground.
		videoStateMachine.pauseVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i(TAG, "VIDEO FLOW PlayerActivity:onResume");

		// onResume also runs right after onCreate, so on first launch playVideo follows
		// prepareVideo.
		videoStateMachine.playVideo();
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "VIDEO FLOW PlayerActivity:onBackPressed");

		// super.onBackPressed is not called, so the back key does not finish the activity by
		// itself. The state machine gets destroyVideo(true) here, against destroyVideo(false) from
		// onDestroy.
		videoStateMachine.destroyVideo(true);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "VIDEO FLOW PlayerActivity:onDestroy");

		// The video is torn down before super.onDestroy runs.
		videoStateMachine.destroyVideo(false);

		super.onDestroy();
	}

	private void hideActionBar() {
		try {
			// getActionBar can return null, for example under a theme without an action bar. Any
			// exception is logged so that onCreate continues.
			if (getActionBar() != null)
				getActionBar().hide();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Função para construir os dados para o startActivity do player
	 */
	public static Intent getPlayerActivityIntent(Context conductor,
			String appId, String videoId, String videoTitle, String videoUrl,
			String videoDetailUrl, String videoProgram,
			String videoCategoryPath, String videoTags, String videoAdsKeyHash) {
		Intent i = new Intent(conductor, PlayerActivity.class);
		// All values go into one Bundle keyed by the PARAM_ constants; null strings are stored as
		// null.
		Bundle params = new Bundle();
		params.putString(PARAM_APP_ID, appId);
		params.putString(PARAM_VIDEO_ID, videoId);
		params.putString(PARAM_VIDEO_TITLE, videoTitle);
		params.putString(PARAM_VIDEO_URL, videoUrl);
		params.putString(PARAM_VIDEO_DETAIL_URL, videoDetailUrl);
		params.putString(PARAM_VIDEO_PROGRAM, videoProgram);
		params.putString(PARAM_VIDEO_CATEGORY_PATH, videoCategoryPath);
		params.putString(PARAM_VIDEO_TAGS, videoTags);
		params.putString(PARAM_VIDEO_ADS_KEY_HASH, videoAdsKeyHash);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtras(params);
		return i;
	}

	/**
	 * Mostra e à esconde o spinner
	 */
	public void setProgressBar(boolean showProgress) {
		// GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * Recebe os callbacks do player e exibe ou oculta a progressbar do player
	 */
	@Override
	public void onStartAdv(boolean preRoll) {
		// The spinner is hidden while an ad or the content is playing, paused or stopped. It is
		// shown after an ad is skipped or finishes, and after the content finishes.
		setProgressBar(false);
	}

	@Override
	public void onSkipAdv(boolean preRoll) {
		setProgressBar(true);
	}

	@Override
	public void onFinishAdv(boolean preRoll) {
		setProgressBar(true);
	}

	@Override
	public void onStartContent() {
		setProgressBar(false);
	}

	@Override
	public void onPauseContent() {
		setProgressBar(false);
	}

	@Override
	public void onResumeContent() {
		setProgressBar(false);
	}

	@Override
	public void onStopContent() {
		setProgressBar(false);
	}

	@Override
	public void onFinishContent() {
		setProgressBar(true);
	}
}
