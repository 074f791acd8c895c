/*
 * Runs one playback session from ad request to close. The constructor reads video metadata from
 * intent extras. prepareVideo then builds the players, layout, advertising model and IMA loader,
 * and logs the view. The first playVideo requests ads, and later calls toggle playback. videoStep
 * goes null, then PRE_ROLL when an ad starts, then CONTENT, then POST_ROLL. Transitions are driven
 * by AdListener and player callbacks and reported to a VideoStateListener. After an ad error the
 * post-roll is skipped and the activity closes when the content ends. prepareVideo must run before
 * the playback and ad methods, because those dereference fields it creates.
 */
package com.r7.videoplayer.business;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.r7.adv.AdvDelegate;
import com.r7.adv.model.Advertising;
import com.r7.videoplayer.PlayerLayout;
import com.r7.videoplayer.VideoPlayer;
import com.r7.videoplayer.player.AdPlayer;
import com.r7.videoplayer.player.ContentPlayer;

public class VideoStateMachine {

    private static final String TAG = VideoStateMachine.class.getSimpleName();

    private AdPlayer adPlayer;
    private ContentPlayer contentPlayer;
    private AdBusiness adBusiness;
    private AdsLoader adsLoader;
    private AdListener adListener;
    private VideoState videoStep;
    private VideoPlayer video;
    private PlayerLayout playerLayout;
    private Advertising advertising;


    /**
     * false until the first playVideo, which is the only call that requests ads.
     */
    private boolean isStarted = false;
    /**
     * Set by every playContent call and read by finishContent to choose between post-roll and
     * closing.
     */
    private boolean adErrorOcurred = false;
    private Activity activity;
    private VideoStateListener videoStateListener;
    private String videoUrl;
    private String videoId;
    private String videoTitle;
    private String appId;
    private String videoDetailUrl;
    private String videoProgram;
    private String videoCategoryPath;
    private String videoTags;
    private String videoAdsKeyHash;

    /**
     * With a null intent every metadata field stays null; isLive is then false and no view hit is
     * sent.
     */
    public VideoStateMachine(Activity activity, Intent intent
            ,VideoStateListener videoStateListener) {
        this.activity = activity;
        this.videoStateListener = videoStateListener;
        if (intent != null) {
            appId = intent.getStringExtra("appId");
            videoId = intent.getStringExtra("videoId");
            videoTitle = intent.getStringExtra("videoTitle");
            videoUrl = intent.getStringExtra("videoUrl");
            videoDetailUrl = intent.getStringExtra("videoDetailUrl");
            videoProgram = intent.getStringExtra("videoProgram");
            videoCategoryPath = intent.getStringExtra("videoCategoryPath");
            videoTags = intent.getStringExtra("videoTags");
            videoAdsKeyHash = intent.getStringExtra("videoAdsKeyHash");
            Log.i(TAG,"VIDEO FLOW VideoStateMachine:videoAdsKeyHash: " + videoAdsKeyHash);
        }
    }

    public void prepareVideo(FrameLayout videoContainer){
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:prepareVideo");

        // The construction order matters: AdListener needs the ContentPlayer, and AdPlayer needs
        // the AdListener.
        contentPlayer = new ContentPlayer(this,videoId,isLive(),videoTitle);
        adListener = new AdListener(this,contentPlayer);
        adPlayer = new AdPlayer(this,adListener);

        advertising = new Advertising();
        video = new VideoPlayer(activity, new AdvDelegate(activity, advertising), this);
        playerLayout = new PlayerLayout(this,activity, advertising, adPlayer, contentPlayer, video);


        videoContainer.addView(playerLayout, 0);
        TholusUtil.hitVideoLog(activity, videoId, videoTitle, appId);

        // Runs last, because AdLoader and AdBusiness need the AdListener, AdPlayer and
        // PlayerLayout built above.
        initAdv();
    }

    /**
     * returns true if the content is a type of streaming
     */
    private boolean isLive() {
        // For example, "clip.m3u8" or "live.hls" gives true, and "clip.mp4" gives false.
        return (videoUrl != null && (videoUrl.endsWith(".m3u8") || videoUrl.endsWith(".hls")));
    }

    /**
     * functions related with adv handling
     * by ima sdk
     */

    public void playVideo() {
        playerLayout.restorePosition();

        // On the first call only the ad request is made; playback then begins from the ad
        // callbacks, not from the toggle below.
        if (!isStarted) {
            adsLoader.requestAds(adBusiness.buildAdsRequest(
                    videoDetailUrl,
                    videoId,
                    videoTags,
                    videoAdsKeyHash));
        }


        // play start in video, toggle will init or resume video
        if (isStarted) {
            video.togglePlayback();
        } else {
            isStarted = true;
        }

    }

    public void pauseVideo() {
        video.pause();
        playerLayout.savePosition();

        // The listener hears about the pause only during content, not while an ad is playing.
        if (VideoState.CONTENT.equals(getVideoState())) {
            pauseContent();
        }
    }

    private void initAdv(){
        AdLoader adLoader = new AdLoader(activity,adListener);

        adLoader.createAdsLoader();
        adsLoader = adLoader.getAdsLoader();
        adBusiness = new AdBusiness(activity, playerLayout,adLoader, adPlayer);
    }

    public void destroyVideo(boolean closeActivity){
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:destroyVideo");
        if(video != null) {
            video.notifyVideoClose();
        }

        if(adListener !=null) {
            adListener.destroy();
        }

        if(closeActivity) {
            activity.finish();
        }
    }

    /**
     * A call with no step yet, or during PRE_ROLL, starts the main content. A call in CONTENT or
     * POST_ROLL is treated as the end of the session: for example, a content-resume request after
     * a post-roll resumes the content player and then closes the activity.
     */
    public void playContent(boolean error){
        adErrorOcurred = error;
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:playContent:state: " + videoStep);

        if(videoStep == null || VideoState.PRE_ROLL.equals(videoStep)){
            videoStep = VideoState.CONTENT;
            playerLayout.init();
            adListener.playContent(videoUrl);
        }else {
            contentPlayer.resumeContent();
            destroyVideo(true);
        }
    }

    public void pauseContent() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:pauseContent");
        videoStateListener.onPauseContent();
    }

    public void resumeContent() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:resumeContent");
        videoStateListener.onResumeContent();
    }

    public void stopContent() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:stopContent");
        videoStateListener.onStopContent();
    }

    public void finishContent() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:finishContent");
        videoStateListener.onFinishContent();

        // After an ad error the activity closes. Otherwise the state moves to POST_ROLL, and
        // contentComplete lets the IMA loader play any post-roll ads.
        if (adErrorOcurred) {
            destroyVideo(true);
        } else {
            videoStep = VideoState.POST_ROLL;
            playerLayout.init();
            adsLoader.contentComplete();
        }
    }

    public void setVideoLoaded() {
        if (VideoState.CONTENT.equals(getVideoState())) {
            videoStateListener.onStartContent();
        }
    }

    /**
     * Called when the current item ends; while in CONTENT it ends the content, and in any other
     * state it ends the ad.
     */
    public void finishVideoStep() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:finishVideoStep");
        playerLayout.init();
        if (VideoState.CONTENT.equals(getVideoState())) {
            finishContent();
        } else {
            finishAd();
        }
    }

    public void playAd(){
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:playAd");
        // The first ad of the session sets PRE_ROLL; an ad starting in any other state sets
        // POST_ROLL.
        if (videoStep == null) {
            videoStep = VideoState.PRE_ROLL;
        } else {
            videoStep = VideoState.POST_ROLL;
        }

        // The flag is true only while in PRE_ROLL.
        videoStateListener.onStartAdv(VideoState.PRE_ROLL.equals(getVideoState()));
    }

    public void skippAd() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:stopAd");

        videoStateListener.onSkipAdv(VideoState.PRE_ROLL.equals(getVideoState()));
    }

    public void finishAd() {
        Log.i(TAG,"VIDEO FLOW VideoStateMachine:stopAd");
        videoStateListener.onFinishAdv(VideoState.PRE_ROLL.equals(getVideoState()));
    }

    /**
     * Returns if we either should be in pre-roll (before content), post-roll (after content), or within the content/main video.
     */
    public VideoState getVideoState() {
        return videoStep;
    }

    /**
     * Adv specific implementations
     *
     */
    public void changeAdvStatus(int clipNumber, String id, boolean isAd) {
        // A null id falls back to the session's video id; live is always reported as false.
        advertising.setClipNumber(clipNumber);
        advertising.setVideoId(id == null ? videoId : id);
        advertising.setVideoTitle(videoTitle);
        advertising.setVideoUrl(videoUrl);
        advertising.setVideoProgram(videoProgram);
        advertising.setCategoryPath(videoCategoryPath);
        advertising.setAd(isAd);
        advertising.setLive(false);
    }

    public void changeAdvPosition(long position) {
        advertising.setVideoCurrentPosition(position);
    }

    public void setVideoLenght(long duration){
        advertising.setVideoLenght(duration);
    }
    public long getVideoLenght(){
        return advertising.getVideoLenght();
    }

    public Advertising.AdState getVideoAction(){
        return advertising.getVideoAction();
    }

    /**
     * Implemented by the host to hear about content and ad lifecycle events. The boolean on the ad
     * callbacks is true during the pre-roll.
     */
    public interface VideoStateListener {

        void onPauseContent();
        void onResumeContent();
        void onFinishContent();
        void onStopContent();
        void onStartContent();
        void onStartAdv(boolean isAd);
        void onSkipAdv(boolean isAd);
        void onFinishAdv(boolean isAd);

    }
}
