package com.r7.videoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.r7.adv.model.Advertising;
import com.r7.videoplayer.business.VideoState;
import com.r7.videoplayer.business.VideoStateMachine;
import com.r7.videoplayer.player.AdPlayer;
import com.r7.videoplayer.player.ContentPlayer;

/**
 * The player's view: the one VideoPlayer shared by ads and content, with the container the ad SDK
 * draws its UI in laid over it. It hands the VideoPlayer to both players and keeps the playback
 * position while the screen is away.
 */
public class PlayerLayout extends FrameLayout {

	private final VideoStateMachine videoStateMachine;
	private final VideoPlayer video;
	private final FrameLayout uiContainer;
	private final MediaController mediaController;

	private int savedPosition;

	public PlayerLayout(VideoStateMachine videoStateMachine, Activity activity,
			Advertising advertising, AdPlayer adPlayer, ContentPlayer contentPlayer,
			VideoPlayer video) {
		super(activity);
		this.videoStateMachine = videoStateMachine;
		this.video = video;

		setBackgroundColor(Color.BLACK);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));

		uiContainer = new FrameLayout(activity);
		addView(uiContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mediaController = new MediaController(activity);

		adPlayer.setVideoPlayer(video);
		contentPlayer.setVideo(video, mediaController);
	}

	/**
	 * Readies the layout for the step the state machine has just entered: the playback controls
	 * belong to the content, the ad UI container to the ads.
	 */
	public void init() {
		mediaController.hide();
		uiContainer.setVisibility(VideoState.CONTENT.equals(videoStateMachine.getVideoState())
				? GONE : VISIBLE);
	}

	/**
	 * Keeps the position when the screen goes away: the surface may be released meanwhile.
	 */
	public void savePosition() {
		savedPosition = video.getCurrentPosition();
	}

	/**
	 * Seeks back to the kept position; a player that is not ready applies it once prepared.
	 */
	public void restorePosition() {
		if (savedPosition > 0) {
			video.seekTo(savedPosition);
		}
	}

	public ViewGroup getUiContainer() {
		return uiContainer;
	}
}
