/*
 * Lazily created singleton that serves the extras list from a local cache under one fixed key. On
 * a cache miss it calls the REST client and stores the response with a lifetime read from
 * resources. getInstance sets the client and cache time right after construction, so it must be
 * the entry point before getExtras.
 */
package com.r7.rederecord.extras.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.extras.model.entity.ExtrasResponse;
import com.r7.rederecord.extras.model.rest.ExtrasRestClient;

public class ExtrasDao extends BaseCache<ExtrasResponse> {

    private static final String TAG = ExtrasDao.class.getSimpleName();
    private static final String EXTRAS_CACHE_ID = "extras_cache";

    private int CACHE_TIME = 0;
    private ExtrasRestClient client;
    private static ExtrasDao instance = null;


    public static synchronized ExtrasDao getInstance(Context context){
        if(instance == null){
            instance = new ExtrasDao(context);
            // Client and cache time are set inside the synchronized method, so a second caller
            // cannot see a half-initialised instance through getInstance.
            instance.client = SnippetsRestClient.getInstance(context).getRestService(ExtrasRestClient.class);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.EXTRAS_CACHE_TIME);
        }

        return instance;
    }

    private ExtrasDao(Context context){
        super(context, ExtrasResponse.class);
    }

    public ExtrasResponse getExtras() throws Exception{

        ExtrasResponse extras;

        extras = find(EXTRAS_CACHE_ID);

        if(extras == null) {
            // Exceptions from the API call are not caught here and reach the caller, who declared
            // throws Exception.
            extras = client.getExtras();
            saveOnCache(extras);
            Log.i(TAG, "Extras: Recuperando dados da API e salvando no cache local.");
        }

        return extras;
    }

    private void saveOnCache(ExtrasResponse extras){
        try {
            // Cache write failures are only logged, so the freshly fetched response is still
            // returned even if it was not stored.
            save(EXTRAS_CACHE_ID, extras, CACHE_TIME);
        } catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
