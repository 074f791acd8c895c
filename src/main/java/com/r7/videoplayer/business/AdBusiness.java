/*
 * Builds the IMA ad request for one video. It fills the ad tag URL template from a string resource
 * with the page URL, the current time, the key hash, the video id and the tags. It then binds a
 * new display container to the AdPlayer and the layout's UI container and attaches companion ad
 * slots. It takes the SDK factory from AdLoader, so requests and the loader come from the same
 * factory instance.
 */
package com.r7.videoplayer.business;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.r7.videoplayer.PlayerLayout;
import com.r7.videoplayer.R;
import com.r7.videoplayer.player.AdPlayer;

import java.util.ArrayList;
import java.util.Date;

public class AdBusiness {

    private static final String TAG = AdBusiness.class.getSimpleName();
    private ViewGroup leaderboardCompanionView;
    private PlayerLayout playerLayout;
    private AdDisplayContainer container;
    private ImaSdkFactory sdkFactory;
    private AdPlayer adPlayer;
    private Context context;

    public AdBusiness(Context context, PlayerLayout playerLayout,AdLoader adLoader, AdPlayer adPlayer) {

        this.playerLayout = playerLayout;
        this.sdkFactory = adLoader.getSdkFactory();
        this.adPlayer = adPlayer;
        this.context = context;
    }

    /**
     * Can be called more than once; each call replaces the stored display container with a new
     * one.
     */
    public AdsRequest buildAdsRequest(String urlIntegra,String videoId,String tags,String adKeyHash){
        Resources res = context.getResources();
        // The format arguments are, in order: urlIntegra, the epoch time in milliseconds,
        // adKeyHash, videoId, urlIntegra again, and tags. The timestamp makes each URL unique; a
        // call at epoch millis 1000 passes "1000". The replace then percent-encodes the '=' after
        // "context".
        String TAG_URL = String.format(res.getString(R.string.videos_ads_tag_url),
                urlIntegra,String.valueOf(new Date().getTime()),adKeyHash,videoId,urlIntegra,tags)
                .replace("context=","context%3D");

        container = sdkFactory.createAdDisplayContainer();
        container.setPlayer(adPlayer);
        // Ads render into the layout's UI container, which is why the constructor needs the
        // PlayerLayout.
        container.setAdContainer(playerLayout.getUiContainer());

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(TAG_URL);

        ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<>();
        CompanionAdSlot companionAdSlot = sdkFactory.createCompanionAdSlot();
        // This 300x50 slot gets no container here, only a size.
        companionAdSlot.setSize(300,50);
        companionAdSlots.add(companionAdSlot);

        // The 728x90 leaderboard slot is added only when leaderboardCompanionView is non-null.
        if (leaderboardCompanionView != null) {
            CompanionAdSlot leaderboardCompanionAdSlot = sdkFactory.createCompanionAdSlot();
            leaderboardCompanionAdSlot.setContainer(leaderboardCompanionView);
            leaderboardCompanionAdSlot.setSize(728, 90);
            companionAdSlots.add(leaderboardCompanionAdSlot);
        }

        container.setCompanionSlots(companionAdSlots);
        request.setAdDisplayContainer(container);

        request.getUserRequestContext();
        request.getExtraParameters();

        return request;
    }
}
