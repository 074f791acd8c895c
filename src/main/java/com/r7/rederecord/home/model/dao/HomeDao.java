/*
 * Serves home header items from a local cache and refreshes them from the snippets REST service on
 * a miss. getInstance is synchronized and creates the singleton once, setting its client and cache
 * lifetime. getHeaders reads the fixed cache id, calls the API when find returns null, and saves
 * the result.
 */
package com.r7.rederecord.home.model.dao;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.home.model.entity.Header;
import com.r7.rederecord.home.model.entity.HeaderResponse;
import com.r7.rederecord.home.model.rest.HomeRestClient;

import java.util.List;

import retrofit.RetrofitError;

public class HomeDao extends BaseCache<HeaderResponse> {

    private static final String TAG = HomeDao.class.getSimpleName();
    private static final String HOME_CACHE_ID = "HOME_CACHE_ID";

    private static HomeDao instance = null;

    private int CACHE_TIME = 0;

    private HomeRestClient client;

    private HomeDao(Context context) {
        super(context, HeaderResponse.class);
    }

    public static synchronized HomeDao getInstance(Context context) {
        if(instance == null) {
            instance = new HomeDao(context);
            instance.client = SnippetsRestClient.getInstance(context).getRestService(HomeRestClient.class);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.HOME_HEADERS_CACHE_TIME);
        }
        return instance;
    }

    public List<Header> getHeaders() {
        HeaderResponse response = super.find(HOME_CACHE_ID);

        if(response == null) {

            try {
                response = client.getHeaders();

                saveOnCache(response);
                Log.i(TAG, "Home Headers: Recuperando dados da API e salvando no cache local.");
            } catch(RetrofitError e) {
                CrashlyticsCore.getInstance().logException(e);
            }
        }

        return response != null ? response.getItens() : null;
    }

    private void saveOnCache(HeaderResponse response) {
        try {
            // A failed cache write is logged and swallowed, so the fetched headers are still
            // returned.
            super.save(HOME_CACHE_ID, response, CACHE_TIME);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
