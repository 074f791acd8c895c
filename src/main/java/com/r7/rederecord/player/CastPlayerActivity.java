/*
 * Plays one video: onCreate reads the VideoInfo, shows its title and big image, registers itself
 * as prepare, completion and error listener, then calls loadMedia. play hands the URL to a
 * connected Cast device or to the local VideoView. Completion, errors and a missing URL all finish
 * the activity. Subclasses override isLive and loadMedia, as CastLivePlayerActivity does to skip
 * the lookup.
 */
package com.r7.rederecord.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.r7.castplayer.library.utils.Utils;
import com.r7.castplayer.library.utils.VideoInfo;
import com.r7.receiver.VideoPlayerBroadcastReceiver;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a video the phone lists open with its VideoInfo (VIDEO_INFO_PARAM) and the list's name
 * (VIDEO_CHANNEL_INFO_PARAM). The info carries no media URL, so the video is looked up by its
 * content id first.
 */
public class CastPlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = CastPlayerActivity.class.getSimpleName();

    public static final String VIDEO_INFO_PARAM = "VIDEO_INFO_PARAM";
    public static final String VIDEO_CHANNEL_INFO_PARAM = "VIDEO_CHANNEL_INFO_PARAM";

    /**
     * Protected so subclasses can read it in loadMedia; CastLivePlayerActivity casts it to
     * VideoLiveInfo.
     */
    protected VideoInfo videoInfo;
    private VideoView videoView;
    private ImageView image;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast_player_activity);

        // The extra must be a VideoInfo or a subclass, because the cast here and the reads of
        // title and image need it.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra(VIDEO_INFO_PARAM);

        videoView = (VideoView) findViewById(R.id.cast_player_video);
        image = (ImageView) findViewById(R.id.cast_player_image);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ((TextView) findViewById(R.id.cast_player_title)).setText(videoInfo.getTitle());
        // The image covers the video until onPrepared hides it along with the progress bar.
        Picasso.with(this).load(videoInfo.getBigImageUrl())
                .placeholder(R.drawable.im_default_placeholder)
                .error(R.drawable.im_default_placeholder)
                .into(image);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setMediaController(new MediaController(this));

        // The hit is only sent when the list's name is given, so an intent without it plays with
        // no page hit here.
        String channel = getIntent().getStringExtra(VIDEO_CHANNEL_INFO_PARAM);
        if (channel != null) {
            hitMetrics(channel);
        }
        // Called last so the listeners are registered before a subclass can call play
        // synchronously.
        loadMedia();
    }

    /**
     * Hook read by play, onCompletion and the broadcasts: it picks the Cast content and stream
     * type and the live flag sent with events.
     */
    protected boolean isLive() {
        return false;
    }

    private void hitMetrics(String channel) {
        Map<MetricParam, String> params = new HashMap<>();
        // With channel "Novelas" and program "X", the page name becomes "RedeRecord:Novelas:X".
        params.put(MetricParam.PAGE_NAME, String.format("%s:%s:%s", "RedeRecord", channel, videoInfo.getProgram()));
        params.put(MetricParam.CONTENT_TYPE, "interna-video");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, channel);
        params.put(MetricParam.CONTENT_TITLE, videoInfo.getTitle());
        params.put(MetricParam.CONTENT_ID, videoInfo.getContentId());
        MetricsManager.getInstance(getApplicationContext()).analyticsHit(params);
    }

    /**
     * Looks the video up off the main thread, then plays its mp4.
     */
    protected void loadMedia() {
        // The lookup runs on its own thread, and the result is posted back with runOnUiThread
        // because play and showError touch views and finish the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Video video = null;
                // Any exception leaves video null, so it ends in the error toast like a missing
                // video.
                try {
                    video = VideosDao.getInstance(CastPlayerActivity.this).getVideo(videoInfo.getContentId());
                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar vídeo", e);
                }
                // Null both when no video was found and when the video has no mp4 URL.
                final String url = video == null ? null : video.getMp4Url();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null) {
                            showError(R.string.erro_conteudo);
                        } else {
                            play(url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * With a Cast device connected the video goes to it and its remote controls take over here.
     */
    protected void play(String url) {
        VideoCastManager castManager = VideoCastManager.getInstance();
        // When connected, live streams are sent as HLS with the live stream type, and other videos
        // as mp4 with the buffered type.
        if (castManager.isConnected()) {
            MediaInfo media = new MediaInfo.Builder(url)
                    .setContentType(isLive() ? "application/x-mpegurl" : "video/mp4")
                    .setStreamType(isLive() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                    .build();
            // Starts at position 0 and with autoplay on, so the Cast controller opens already
            // playing.
            castManager.startVideoCastControllerActivity(this, media, 0, true);
            // Finished so this local screen does not stay behind the Cast controller.
            finish();
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();
        // Only local playback broadcasts the play event; the Cast path returns before reaching it.
        VideoPlayerBroadcastReceiver.broadcastPlay(this, videoInfo.getContentId(), isLive(), videoInfo.getTitle());
    }

    /**
     * Shared exit for a missing URL, a failed lookup and player errors: toast, then finish.
     */
    protected void showError(int message) {
        Utils.showToast(this, message);
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        image.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The complete event goes out before finish, while videoInfo is still at hand.
        VideoPlayerBroadcastReceiver.broadcastComplete(this, videoInfo.getContentId(), isLive(), videoInfo.getTitle());
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // onCompletion is not called afterwards.
        showError(R.string.erro_conteudo);
        return true;
    }
}
