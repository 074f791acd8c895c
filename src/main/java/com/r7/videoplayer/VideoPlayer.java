/*
 * VideoView subclass that plays a video and reports its playback to three parties. The
 * VideoStateMachine gets length, position, loaded and finished events; the AdvDelegate gets
 * AdState notifications; registered IMA VideoAdPlayerCallbacks get play, pause, resume, end and
 * error calls. A PlaybackState field tracks STOPPED, PAUSED or PLAYING so that start can tell a
 * first play from a resume. While the video plays, a main-thread handler polls the position every
 * 250 ms and reports whole-second changes to the OnUpdateTimeListener.
 */
package com.r7.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.r7.adv.AdvDelegate;
import com.r7.adv.model.Advertising;
import com.r7.adv.model.Advertising.AdState;
import com.r7.videoplayer.business.VideoStateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPlayer extends VideoView implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	private static final String TAG = VideoPlayer.class.getSimpleName();

	/**
	 * Receives position and duration in whole seconds, not milliseconds.
	 */
	public interface OnUpdateTimeListener {
		public void onVideoTimeUpdated(long currentPosition, long duration);
	}

	/* The list of registered callbacks. */
	private final List<VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayerCallback>(
			1);

	/**
	 * Optional; while it is null, start never schedules the polling runnable.
	 */
	private OnUpdateTimeListener updateTimeListener;
	private enum PlaybackState {
		STOPPED, PAUSED, PLAYING
	}
	/**
	 * Starts as STOPPED, so the first start() fires onPlay rather than onResume.
	 */
	private PlaybackState state = PlaybackState.STOPPED;

	/**
	 * Bound to the main looper, so the polling runnable reads the view on the UI thread.
	 */
	private final Handler updateTimeHandler = new Handler(
			Looper.getMainLooper());
	private final Runnable updateTimeRunnable = new Runnable() {
		// Starts at -1 so the first poll always reports, even at position 0.
		long lastPosition = -1;
		@Override public void run() {
			// The millisecond position is truncated to seconds; for example, 2750 ms becomes 2.
			long streamPosition =
					TimeUnit.MILLISECONDS.toSeconds(getCurrentPosition());

			Log.v("VideoPlayerTime", String.valueOf(streamPosition));

			if (isPlaying()) {
				// Reports only when the second changes, so with 250 ms polling each second is
				// reported once instead of about four times.
				if (streamPosition != lastPosition) {
					lastPosition = streamPosition;
					updateTimeListener.onVideoTimeUpdated(
							lastPosition,
							TimeUnit.MILLISECONDS.toSeconds(getDuration()));
				}
				// Reschedules itself only while playing. Once playback is paused or stopped the
				// loop ends until start posts it again.
				updateTimeHandler.postDelayed(this, 250);

			}

		}
	};

	private AdvDelegate advDelegate;
	private VideoStateMachine videoStateMachine;

    public VideoPlayer(Context context, AdvDelegate advDelegate, VideoStateMachine videoStateMachine) {
        super(context);

        // The view is its own completion, error and prepared listener. A later call to these
        // setters replaces it and cuts the state machine and ad notifications.
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        super.setOnPreparedListener(this);

		this.advDelegate = advDelegate;
		this.videoStateMachine = videoStateMachine;
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending polls so the runnable stops once the view leaves the window.
		updateTimeHandler.removeCallbacks(updateTimeRunnable);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:onPrepared");

		videoStateMachine.setVideoLenght(mp.getDuration());

		// When the media is ready, position is reset to 0 and PLAY is sent, both before
		// setVideoLoaded.
		videoStateMachine.changeAdvPosition(0L);

		advDelegate.notifyAdv(AdState.PLAY);

		videoStateMachine.setVideoLoaded();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:onCompletion:mp: " + mp);

		// onStop records the current position, and the next line then replaces it with the full
		// length, so completion is reported at the end of the video.
		onStop();

		videoStateMachine.changeAdvPosition(videoStateMachine.getVideoLenght());

		videoStateMachine.finishVideoStep();

		advDelegate.notifyAdv(AdState.COMPLETE);

		for (VideoAdPlayerCallback callback : adCallbacks) {
			callback.onEnded();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "VIDEO FLOW VideoPlayer:onError:mp: " + mp);

        onStop();

		advDelegate.notifyAdv(AdState.ERROR);

		for (VideoAdPlayerCallback callback : adCallbacks) {
			callback.onError();
		}

		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion and VideoView shows no error dialog of its own.
		return true;
	}

	@Override public void start() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:start");

		// super.start runs before the state changes, so callbacks fire with playback already
		// started.
		super.start();

		PlaybackState oldState = state;
		state = PlaybackState.PLAYING;
		// Branches on the previous state: STOPPED fires onPlay; PAUSED fires onResume plus a PLAY
		// notification; PLAYING fires nothing.
		switch (oldState) {
			case STOPPED:
				for (VideoAdPlayerCallback callback : adCallbacks) {
					callback.onPlay();
				}
				break;
			case PAUSED:
				for (VideoAdPlayerCallback callback : adCallbacks) {
					callback.onResume();
				}

				advDelegate.notifyAdv(AdState.PLAY);
				break;
			case PLAYING:

				break;
		}

		if (updateTimeListener != null) {
			// Removing before posting keeps a single polling loop even when start is called twice
			// in a row.
			updateTimeHandler.removeCallbacks(updateTimeRunnable);
			updateTimeHandler.post(updateTimeRunnable);
		}
	}

	@Override public void pause() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:pause");

		super.pause();

		state = PlaybackState.PAUSED;

		// Records the pause position in milliseconds.
		videoStateMachine.changeAdvPosition(super.getCurrentPosition());

		advDelegate.notifyAdv(AdState.PAUSE);

		for (VideoAdPlayerCallback callback : adCallbacks) {
			callback.onPause();
		}
	}

	@Override public void stopPlayback() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:stopPlayback");

		super.stopPlayback();
		onStop();
	}

	/**
	 * Records the current position and marks the player STOPPED; it notifies no callbacks itself.
	 */
	private void onStop() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:onStop");

		videoStateMachine.changeAdvPosition(super.getCurrentPosition());

		if (state != PlaybackState.STOPPED) {
			state = PlaybackState.STOPPED;
		}
	}

	/**
	 * Notifies the player that the video is being closed.
	 */
	public void notifyVideoClose() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:notifyVideoClose");

		// Sends CLOSE only when the state machine's last action is neither COMPLETE nor CLOSE, so
		// a finished or already closed video is not closed again.
		if (!Advertising.AdState.COMPLETE.equals(videoStateMachine.getVideoAction()) &&
				!Advertising.AdState.CLOSE.equals(videoStateMachine.getVideoAction())) {
			onStop();
			advDelegate.notifyAdv(AdState.CLOSE);
		}
	}

	/**
	 * Toggles the playback.  If playing, pauses, otherwise starts playback.
	 */
	public void togglePlayback() {
		Log.i(TAG, "VIDEO FLOW VideoPlayer:togglePlayback:state: "+state);

        // STOPPED and PAUSED both lead to start, so toggling after completion restarts playback
        // and fires onPlay.
        switch (state) {
            case STOPPED:
            case PAUSED:
                start();
                break;
            case PLAYING:
                pause();
                break;
        }
	}

	/**
	 * Adds a callback for ContentPlayer events.
	 */
	public void addCallback(VideoAdPlayerCallback callback) {
		// Duplicates are ignored, so each callback receives each event once.
		if (!adCallbacks.contains(callback)) {
			adCallbacks.add(callback);
		}
	}

	/**
	 * Removes a callback for ContentPlayer events.
	 */
	public void removeCallback(VideoAdPlayerCallback callback) {
		// Removing a callback that was never added changes nothing.
		adCallbacks.remove(callback);
	}

	/**
	 * Sets the listener for updating content time.
	 */
	public void setUpdateTimeListener(OnUpdateTimeListener listener) {
		this.updateTimeListener = listener;
	}

}
