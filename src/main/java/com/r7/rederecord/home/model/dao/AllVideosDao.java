/*
 * Builds an AllVideos object that pairs each channel with a few of its videos, and caches it as
 * one entry under a fixed id. getInstance wires the singleton with its cache lifetime from
 * resources and with the channel and video DAOs. getAllVideos then returns the cached entry, or
 * builds a fresh one from those DAOs and stores it.
 */
package com.r7.rederecord.home.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.home.model.entity.AllVideos;
import com.r7.rederecord.home.model.entity.ChannelVideos;

import java.util.ArrayList;

public class AllVideosDao extends BaseCache<AllVideos> {

    private static final String TAG = AllVideosDao.class.getSimpleName();
    private static final String ALL_VIDEOS_CACHE_ID = "all_videos_cache";

    private static AllVideosDao instance = null;

    private int CACHE_TIME = 0;

    private ChannelsDao channelsDao;
    private VideosDao videosDao;

    private AllVideosDao(Context context) {
        super(context, AllVideos.class);
    }

    /**
     * Only the first call's context is used. Later calls return the same instance, whatever
     * context they pass.
     */
    public static AllVideosDao getInstance(Context context) {
        if(instance == null) {
            instance = new AllVideosDao(context);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.ALL_VIDEOS_CACHE_TIME);

            instance.channelsDao = ChannelsDao.getInstance(context);
            instance.videosDao = VideosDao.getInstance(context);
        }
        return instance;
    }

    public AllVideos getAllVideos(boolean ignoreCache) {
        AllVideos response;

        if (ignoreCache) {
            response = null;
        } else {
            response = super.find(ALL_VIDEOS_CACHE_ID);
        }

        // Both a cache miss and ignoreCache lead here. The fetched result is handed to saveOnCache
        // even when it is null because no channels came back, and saveOnCache only logs a failure.
        if (response == null) {
            response = getRemoteAllVideos();
            saveOnCache(response);
            Log.i(TAG, "AllVideos: Recuperando dados da API e salvando no cache local.");
        }

        return response;
    }

    private void saveOnCache(AllVideos response) {
        try {
            super.save(ALL_VIDEOS_CACHE_ID, response, CACHE_TIME);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private AllVideos getRemoteAllVideos() {
        AllVideos response = null;

        ChannelsResponse channelsResponse = channelsDao.getChannels();

        if(channelsResponse != null && channelsResponse.getChannels() != null && channelsResponse.getChannels().size() > 0) {
            response = new AllVideos();
            response.setChannels(new ArrayList<ChannelVideos>());

            for(Channel ch : channelsResponse.getChannels()) {
                ChannelVideos chVideos = new ChannelVideos();
                chVideos.setChannel(ch);
                // primeiros vídeos da categoria do primeiro programa do canal
                if (ch.getPrograms() != null && !ch.getPrograms().isEmpty()) {
                    // Only the first program's category is queried, with offset "0" and count "4".
                    // A channel without programs is still added, with its videos left unset.
                    chVideos.setVideos(videosDao.getVideos(ch.getPrograms().get(0).getCategory(), "0", "4"));
                }

                response.getChannels().add(chVideos);
            }
        }

        return response;
    }
}
