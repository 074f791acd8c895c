/*
 * Checks the status of a 24h live stream through the snippets REST service, then either opens the
 * video player on it or shows an error dialog. The activity is kept for the controller's whole
 * life: it shows and hides loading, builds the player intent and hosts the dialog. load24hLive
 * shows loading before the asynchronous call, and each callback branch hides it first, so the
 * indicator is cleared on both success and failure.
 */
package com.r7.rederecord.home.controller;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.commom.rest.snippets.model.LiveStatus;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.voting.rest.SnippetsApi;
import com.r7.videoplayer.PlayerActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveFazendaController implements Runnable {

    final HomeActivity mActivity;
    final SnippetsApi mSnippetsApi;

    public LiveFazendaController(final HomeActivity activity) {
        mActivity = activity;
        final SnippetsRestClient snippetsRestClient = SnippetsRestClient.getInstance(activity);
        mSnippetsApi = snippetsRestClient.getRestService(SnippetsApi.class);
    }

    @Override
    public void run() {

    }
    public void load24hLive() {
        mActivity.showLoading();
        mSnippetsApi.get24hLiveStatus(new Callback<LiveStatus>() {
            @Override
            public void success(LiveStatus liveStatus, Response response) {
                mActivity.hideLoading();
                // Only the first item counts. A null or empty list, or a first item that is not
                // active, leads to the error dialog instead of playback.
                if (liveStatus.itens == null || liveStatus.itens.size() <= 0 || !liveStatus.itens.get(0).isActive()) {
                    showLiveError();
                    return;
                }

                final LiveStatus.LiveItem live = liveStatus.itens.get(0);
                // When ads are disabled, the last two arguments are null. The other text arguments
                // come from the item name: a name X gives "X Ao Vivo" and "live/X".
                final Intent playerIntent = PlayerActivity.getPlayerActivityIntent(
                        mActivity,
                        null,
                        live.id,
                        live.name + " Ao Vivo",
                        live.mediaM3u8,
                        live.logo,
                        live.name,
                        "live/"+live.name,
                        live.areAdsEnabled() ? live.name + " Ao Vivo" : null,
                        live.areAdsEnabled() ? mActivity.getString(R.string.LIVE_ADV_KEY) : null);
                mActivity.startActivity(playerIntent);
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideLoading();
                showLiveError();
            }
        });
    }

    private void showLiveError() {
        new AlertDialog.Builder(mActivity).setMessage(R.string.error_loading_24h_afazenda_live).setPositiveButton(android.R.string.ok, null).show();
    }
}
