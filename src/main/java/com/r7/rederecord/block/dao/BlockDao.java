/*
 * Fetches the version-block status for the installed app version from a REST endpoint and stores
 * it through BlockPreferences. A single shared instance keeps the application Context, and
 * getInstance refreshes the Retrofit client on every call. The request is asynchronous: on success
 * the returned BlockVersion is saved, and on failure the error is only logged.
 */
package com.r7.rederecord.block.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.r7.rederecord.block.entity.BlockVersion;
import com.r7.rederecord.block.preferences.BlockPreferences;
import com.r7.rederecord.block.rest.BlockRestClient;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.extras.model.entity.ExtrasResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlockDao extends BaseCache<ExtrasResponse> {

    private Context context;
    private BlockRestClient client;

    private static BlockDao instance = null;
    private static final String TAG = BlockDao.class.getSimpleName();

    /**
     * Keeps the application Context so the singleton holds no Activity; the client is reassigned
     * on each call and so always reflects the current NMRestClient service.
     */
    public static BlockDao getInstance(Context context) {
        if (instance == null) {
            instance = new BlockDao(context.getApplicationContext());
        }
        instance.client = NMRestClient.getInstance(context).getRestService(BlockRestClient.class);
        return instance;
    }

    private BlockDao(Context context) {
        super(context, ExtrasResponse.class);
        this.context = context;
    }

    public void loadBlockInfoFromApiAndSave() {
        loadVersionBlockFromApiAndSave();
    }

    private void loadVersionBlockFromApiAndSave() {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Keeps only the major and minor parts, e.g. versionName 4.0.26 splits into 4, 0, 26
            // and sends 4.0; a name with one part is sent as is.
            String[] ve = pInfo.versionName.split("\\.");
            if (ve.length > 1) {
                version = ve[0] + "." + ve[1];
            } else if (ve.length > 0) {
                version = ve[0];
            } else {
                version = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        client.versionBlock(version, new Callback<BlockVersion>() {
            @Override
            public void success(BlockVersion blockVersion, Response response) {
                // Runs when Retrofit delivers the response; saveBlockVersionOnPreferences ignores
                // a null body.
                BlockPreferences.newInstance(context).saveBlockVersionOnPreferences(blockVersion);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "erro ao carregar status de bloqueio de versao da API e salvar no preferences", error);
            }
        });
    }

}
