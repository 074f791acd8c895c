/*
 * Gives a single shared access point to the program grid, extending a typed cache base keyed by
 * GridEntity. getInstance must be called first: it builds the one instance, takes the REST client
 * from the shared NMRestClient and reads the cache lifetime from an integer resource. The grid and
 * single programs are then fetched through that client on each call.
 */
package com.r7.rederecord.grid.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.grid.model.rest.ProgramsGridRestClient;

public class GridDao extends BaseCache<GridEntity> {

    private static final String TAG = GridDao.class.getSimpleName();
    private static final String GRID_CACHE_ID = "grid_cache";

    private static GridDao instance = null;

    private ProgramsGridRestClient client;

    private int CACHE_TIME = 0;

    private GridDao(Context context) {
        super(context, GridEntity.class);
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The client and cache time
     * are set only on that first call, so the context passed on later calls is not used.
     */
    public static synchronized GridDao getInstance(Context context) {

        if (instance == null) {
            instance = new GridDao(context);
            instance.client = NMRestClient.getInstance(context).getRestService(ProgramsGridRestClient.class);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.GRID_CACHE_TIME);
        }

        return instance;
    }

    public GridEntity getGrid() {
        return client.getProgramsGrid();
    }

    public GridProgramEntity getProgram(String programId) {
        return client.getProgram(programId);
    }

    /**
     * Refetches by the given entity's id. It then copies hour, name, chat flag, detail flag and
     * both Twitter fields from the given entity onto the result, so those listing values replace
     * whatever the server returned.
     */
    public GridProgramEntity getProgram(GridProgramEntity program) {
        GridProgramEntity res = client.getProgram(program.getId());
        res.setHour(program.getHour());
        res.setName(program.getName());
        res.setChatOn(program.isChatOn());
        res.setDetail(program.hasDetail());
        res.setTwitterProgramId(program.getTwitterProgramId());
        res.setTwitterProgramHashtag(program.getTwitterProgramHashtag());
        return res;
    }

    private void saveOnCache(GridEntity grid) {
        try {
            save(GRID_CACHE_ID, grid, CACHE_TIME);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
