/*
 * Decides whether the voting menu is shown by reading one cached voting response. On a cache miss
 * it fetches the response through Retrofit and caches it for a time read from a resource. A single
 * lazily built instance holds the REST client and that cache time.
 */
package com.r7.rederecord.voting.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.voting.model.entity.VotingResponse;
import com.r7.rederecord.voting.model.rest.VotingRestClient;

/**
 * Data access object for Voting Service
 */
public class VotingDao extends BaseCache<VotingResponse> {

    private static final String VOTING_CACHE_ID = "voting_cache";
    private static final String TAG = VotingDao.class.getSimpleName();
    private static VotingDao instance = null;
    private VotingRestClient client;
    private int CACHE_TIME = 0;

    private VotingDao(Context context) {
        super(context, VotingResponse.class);
    }

    public static VotingDao getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context builds the instance and reads the client and cache
            // time; contexts passed later are ignored.
            instance = new VotingDao(context);
            instance.client = SnippetsRestClient.getInstance(context).getRestService(VotingRestClient.class);
            instance.CACHE_TIME = context.getResources().getInteger(R.integer.SHOW_VOTING_MENU_CACHE_TIME);
        }
        return instance;
    }

    public boolean showVotingMenu() {
        VotingResponse response = find(VOTING_CACHE_ID);
        // A cache miss triggers a synchronous API call. If that call throws, the error is logged
        // and response stays null, so the method returns false.
        if (response == null) {
            try {
                response = client.getVoting();
                saveOnCache(response);
                Log.i(TAG, "Voting: Recuperando dados da API e salvando no cache local.");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        // Returns true only when the first list item exists and has voting enabled; a null
        // response or a null or empty list gives false.
        return response != null && response.getItens() != null && response.getItens().size() > 0 &&
                response.getItens().get(0) != null && response.getItens().get(0).isVotingEnabled();
    }

    private void saveOnCache(VotingResponse voting) {
        try {
            // A failed save is only logged, so the freshly fetched response is still used for this
            // call.
            save(VOTING_CACHE_ID, voting, CACHE_TIME);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
