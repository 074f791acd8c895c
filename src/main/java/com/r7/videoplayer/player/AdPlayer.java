/*
 * Adapts the shared VideoPlayer to the IMA SDK VideoAdPlayer interface by forwarding every ad call
 * (load, play, pause, resume, stop, callbacks and progress) to that player. The player field
 * starts null, so setVideoPlayer must run before any other method. Before starting, playAd reports
 * the current ad's clip number and id, taken from the AdListener, to the VideoStateMachine.
 */
package com.r7.videoplayer.player;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.r7.videoplayer.VideoPlayer;
import com.r7.videoplayer.business.AdListener;
import com.r7.videoplayer.business.VideoStateMachine;

public class AdPlayer implements VideoAdPlayer {

	private static final String TAG = AdPlayer.class.getSimpleName();

	private AdListener adListener;
	private VideoPlayer videoPlayer;
	private VideoStateMachine videoStateMachine;

	public AdPlayer(VideoStateMachine videoStateMachine, AdListener adListener) {
		this.videoStateMachine = videoStateMachine;
		this.adListener = adListener;
	}

	@Override
	public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
		videoPlayer.addCallback(videoAdPlayerCallback);
	}

	@Override
	public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
		videoPlayer.removeCallback(videoAdPlayerCallback);
	}

	@Override
	public void loadAd(String url) {
		Log.i(TAG, "VIDEO FLOW AdPlayer:loadAd:url: " + url);
		videoPlayer.setVideoPath(url);
	}

	@Override
	public void playAd() {
		Log.i(TAG, "VIDEO FLOW AdPlayer:playAd");
		// This report happens before start. resumeAd starts the same player without making it.
		videoStateMachine.changeAdvStatus(adListener.getClipNumber(), adListener.getAdId(), true);
		videoPlayer.start();
	}

	@Override
	public void stopAd() {
		videoPlayer.stopPlayback();
	}

	@Override
	public void pauseAd() {
		videoPlayer.pause();

	}

	@Override
	public void resumeAd() {
		videoPlayer.start();

	}

	@Override
	public VideoProgressUpdate getProgress() {
		// A duration of zero or less means the media is not ready. For example, 0 before loading
		// returns VIDEO_TIME_NOT_READY, while position 5000 of duration 30000 returns an update of
		// (5000, 30000).
		int duration_in_sec = videoPlayer.getDuration();
		if (duration_in_sec <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
		return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), duration_in_sec);
	}

	public void setVideoPlayer(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;

	}
}
