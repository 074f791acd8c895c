/*
 * Plays the main content on a shared VideoPlayer and forwards its play, pause, resume, end and
 * time events as broadcasts through VideoPlayerBroadcastReceiver. setVideo must run first: it
 * supplies the player, attaches the event callback and time listener, and stores the controller
 * whose Context every broadcast uses. playContent starts content and remembers its URL.
 * stopContent and pauseContent save the position, and resumeContent reloads the URL, seeks to that
 * position and starts again, so content can continue after the player is used for something else.
 */
package com.r7.videoplayer.player;

import android.util.Log;
import android.widget.MediaController;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.r7.receiver.VideoPlayerBroadcastReceiver;
import com.r7.videoplayer.VideoPlayer;
import com.r7.videoplayer.business.VideoStateMachine;

public class ContentPlayer {

	private static final String TAG = ContentPlayer.class.getSimpleName();
	/**
	 * Written by stopContent and pauseContent and read by resumeContent. It starts at 0, so a
	 * resume before any save seeks to the start.
	 */
	private int savedContentPosition = 0;
	/**
	 * Set only by playContent. resumeContent reloads this URL, so playContent has to run before
	 * any resume.
	 */
	private String savedContentUrl;
	private VideoPlayer videoPlayer;
	private MediaController mediaController;
	private final String videoId;
	private final boolean isLive;
	private final String videoTitle;
	/**
	 * A single instance is kept so that this same object can be removed from and re-added to the
	 * player.
	 */
	private VideoAdPlayer.VideoAdPlayerCallback playerStatesCallback;
	private VideoStateMachine videoStateMachine;
	
	/**
	 * hasContentStartedPlaying should be used to avoid calling
	 * broadcast even when the user is playing an ad. This way we avoid
	 * calling broadcast play&complete fired on start-end of an ad.
	 */
	private boolean hasContentStartedPlaying;

	public ContentPlayer(VideoStateMachine videoStateMachine,String videoId, boolean isLive, String videoTitle) {
		this.videoStateMachine = videoStateMachine;
		this.videoId = videoId;
		this.isLive = isLive;
		this.videoTitle = videoTitle;

		// Each handler broadcasts only after playContent has set hasContentStartedPlaying, and
		// takes its Context from the mediaController field. Volume and error events are ignored.
		playerStatesCallback = new VideoAdPlayer.VideoAdPlayerCallback() {

			@Override
			public void onVolumeChanged(int arg0) {

			}

			@Override
			public void onResume() {
				if (hasContentStartedPlaying)
					VideoPlayerBroadcastReceiver.broadcastResume(mediaController.getContext(), videoId, isLive, videoTitle);

			}

			@Override
			public void onPlay() {
				if (hasContentStartedPlaying)
					VideoPlayerBroadcastReceiver.broadcastPlay(mediaController.getContext(), videoId, isLive, videoTitle);
			}

			@Override
			public void onPause() {
				if (hasContentStartedPlaying)
					VideoPlayerBroadcastReceiver.broadcastPause(mediaController.getContext(), videoId, isLive, videoTitle);
			}

			@Override
			public void onEnded() {
				if (hasContentStartedPlaying)
					VideoPlayerBroadcastReceiver.broadcastComplete(mediaController.getContext(), videoId, isLive, videoTitle);
			}

			@Override
			public void onError() {

			}
		};
	}

	/*
	 * Play Content.
	 */
	public void playContent(String contentUrl) {
		
		// Set before start so the play event from this start is broadcast. Only this method sets
		// it, and no shown code clears it.
		hasContentStartedPlaying = true;
		Log.i(TAG, "VIDEO FLOW ContentPlayer:playContent:contentUrl: " + contentUrl);
		savedContentUrl = contentUrl;
		videoPlayer.setVideoPath(contentUrl);
		videoPlayer.setMediaController(mediaController);
		// AdPlayer.playAd calls the same method with the ad's clip number, ad id and true. Content
		// passes 2, no id and false.
		videoStateMachine.changeAdvStatus(2, null, false);
		videoPlayer.start();
	}
	
	

	/**
	 * Stop Content.
	 */
	public void stopContent() {
		Log.i(TAG, "VIDEO FLOW ContentPlayer:pauseContent");
		// Read before stopPlayback so resumeContent can seek back. For example, stopping at 42000
		// makes a later resume seek to 42000.
		savedContentPosition = videoPlayer.getCurrentPosition();
		videoPlayer.stopPlayback();
		// Controls are detached while content is stopped. playContent and resumeContent attach
		// them again.
		videoPlayer.setMediaController(null);
		// Content events stop broadcasting until setVideo or resumeContent adds this callback again.
		videoPlayer.removeCallback(playerStatesCallback);
	}

	/**
	 * Pause Content.
	 */
	public void pauseContent() {
		Log.i(TAG, "VIDEO FLOW ContentPlayer:pauseContent");
		// Pausing saves the position in the same way, so a resumeContent after pauseContent also
		// returns to this point.
		savedContentPosition = videoPlayer.getCurrentPosition();
		videoPlayer.pause();
	}

	/*
	 * Resume Content.
	 */
	public void resumeContent() {
		Log.i(TAG, "VIDEO FLOW ContentPlayer:resumeContent");
		// The saved URL is loaded before seeking because stopContent may have ended playback. Then
		// the player seeks, reattaches controls and starts.
		videoPlayer.setVideoPath(savedContentUrl);
		videoPlayer.seekTo(savedContentPosition);
		videoPlayer.setMediaController(mediaController);
		// Removing before adding leaves the callback registered at most once when it is still
		// attached, as it is after pauseContent.
		videoPlayer.removeCallback(playerStatesCallback);
		videoPlayer.addCallback(playerStatesCallback);
		videoPlayer.start();
	}

	/**
	 * Must be called before any other method of this class.
	 */
	public void setVideo(VideoPlayer video, MediaController mediaController) {
		Log.i(TAG, "VIDEO FLOW ContentPlayer:setVideo:videoPlayer: " + video);
		this.videoPlayer = video;
		videoPlayer.addCallback(playerStatesCallback);
		// Inside this listener mediaController is the method parameter, not the field, so it keeps
		// the controller passed to this call.
		videoPlayer.setUpdateTimeListener(new VideoPlayer.OnUpdateTimeListener() {
			@Override
			public void onVideoTimeUpdated(long currentTime, long duration) {
				if (hasContentStartedPlaying)
					VideoPlayerBroadcastReceiver.broadcastUpdateTime(mediaController.getContext(), currentTime, duration, videoId, isLive, videoTitle);
			}
		});
		// Stored after the listener is registered. The event callback reads this field when an
		// event arrives.
		this.mediaController = mediaController;
	}
}
