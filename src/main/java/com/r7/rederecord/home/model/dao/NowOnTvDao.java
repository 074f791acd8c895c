package com.r7.rederecord.home.model.dao;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.commom.rest.snippets.model.LiveStatus;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.grid.model.entity.DayEntity;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.home.model.entity.NowOnTv;
import com.r7.rederecord.home.model.rest.HomeRestClient;
import com.r7.rederecord.live.model.entity.Live;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Builds the "Agora na TV" page from today's grid: the program on air, the ones after it, its
 * videos, its channel and, when the live snippet has an active stream, the live. The whole page is
 * kept under one cache key.
 */
public class NowOnTvDao extends BaseCache<NowOnTv> {

    private static final String TAG = NowOnTvDao.class.getSimpleName();
    private static final String NOW_ON_TV_CACHE_ID = "now_on_tv_cache";

    // the page shows three next programs and three videos
    private static final int NEXT_PROGRAMS = 3;
    private static final String VIDEOS_MAX = "3";

    private static NowOnTvDao instance = null;

    private int CACHE_TIME = 0;

    private GridDao gridDao;
    private ChannelsDao channelsDao;
    private VideosDao videosDao;
    private HomeRestClient client;

    private NowOnTvDao(Context context) {
        super(context, NowOnTv.class);
    }

    public static NowOnTvDao getInstance(Context context) {
        if (instance == null) {
            instance = new NowOnTvDao(context);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.NOW_ON_TV_CACHE_TIME);

            instance.gridDao = GridDao.getInstance(context);
            instance.channelsDao = ChannelsDao.getInstance(context);
            instance.videosDao = VideosDao.getInstance(context);
            instance.client = SnippetsRestClient.getInstance(context).getRestService(HomeRestClient.class);
        }
        return instance;
    }

    /**
     * invalidateCache skips the cache lookup; the fresh page replaces the cached one.
     */
    public NowOnTv getNowOnTv(boolean invalidateCache) {
        NowOnTv response = invalidateCache ? null : super.find(NOW_ON_TV_CACHE_ID);

        if (response == null) {
            response = getRemoteNowOnTv();
            saveOnCache(response);
            Log.i(TAG, "NowOnTv: Recuperando dados da API e salvando no cache local.");
        }

        return response;
    }

    private void saveOnCache(NowOnTv response) {
        try {
            super.save(NOW_ON_TV_CACHE_ID, response, CACHE_TIME);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Without a grid, or with no program started today, the page has no program.
     */
    private NowOnTv getRemoteNowOnTv() {
        NowOnTv response = new NowOnTv();

        GridEntity grid = gridDao.getGrid();
        DayEntity today = grid != null ? grid.getOrderedDay(grid.getTodayIndex()) : null;
        if (today == null || today.getPrograms() == null) {
            return response;
        }

        // o programa atual já iniciou e o próximo ainda não iniciou (como na grade)
        List<GridProgramEntity> programs = today.getPrograms();
        int current = -1;
        for (int i = 0; i < programs.size(); i++) {
            GridProgramEntity next = i + 1 >= programs.size() ? null : programs.get(i + 1);
            if (programs.get(i).isStarted(today.getDate()) && (next == null || !next.isStarted(today.getDate()))) {
                current = i;
                break;
            }
        }
        if (current < 0) {
            return response;
        }

        GridProgramEntity program = programs.get(current);
        response.setProgram(program);
        response.setNextPrograms(new ArrayList<>(programs.subList(current + 1, Math.min(programs.size(), current + 1 + NEXT_PROGRAMS))));
        response.setChannel(channelsDao.getChannelByProgramId(program.getId()));

        String category = program.getCategory();
        if (category.length() < 1) {
            category = channelsDao.getCategoryByProgramId(program.getId());
        }
        if (category != null && category.length() > 0) {
            response.setVideos(videosDao.getVideos(category, "0", VIDEOS_MAX));
        }

        response.setLive(getLive());

        return response;
    }

    /**
     * The first item of the live snippet, when it is active; null otherwise or when the snippet
     * can't be read.
     */
    private Live getLive() {
        try {
            LiveStatus status = client.getLiveStatus();
            if (status == null || status.itens == null || status.itens.size() < 1 || !status.itens.get(0).isActive()) {
                return null;
            }
            LiveStatus.LiveItem item = status.itens.get(0);
            Live live = new Live();
            live.setId(item.id);
            live.setProgram(item.name);
            live.setMediaM3u8(item.mediaM3u8);
            live.setMediaF4m(item.url);
            live.setLogoUrl(item.logo);
            live.setAdsEnabled(item.areAdsEnabled());
            return live;
        } catch (RetrofitError e) {
            CrashlyticsCore.getInstance().logException(e);
            return null;
        }
    }
}
