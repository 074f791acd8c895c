package com.r7.rederecord.player;

import com.r7.castplayer.library.utils.VideoLiveInfo;
import com.r7.rederecord.R;

/**
 * Plays the live stream of the VideoLiveInfo given under VIDEO_INFO_PARAM (the home live button,
 * a push). A program with no live has no stream URL.
 */
public class CastLivePlayerActivity extends CastPlayerActivity {

    @Override
    protected boolean isLive() {
        return true;
    }

    @Override
    protected void loadMedia() {
        String url = ((VideoLiveInfo) videoInfo).getUrl();
        if (url == null) {
            showError(R.string.live_empty);
        } else {
            play(url);
        }
    }
}
