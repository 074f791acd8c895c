/*
 * Persists the latest version-block status as one JSON string in a private SharedPreferences file,
 * using Gson to convert to and from BlockVersion. Each newInstance call opens the same named file,
 * so all instances see the same stored value.
 */
package com.r7.rederecord.block.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.r7.rederecord.block.entity.BlockVersion;

import java.util.Date;

public class BlockPreferences {

    public SharedPreferences sharedPreferences;
    private static final String BLOCK_PREFERENCES = "block_preferences";
    private static final String SHARED_BLOCK_BY_VERSION_PREFERENCE = "BLOCK_BY_VERSION_PREFERENCE";

    private Gson gson = new Gson();

    private BlockPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(BLOCK_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static BlockPreferences newInstance(Context context) {
        return new BlockPreferences(context);
    }

    public void saveBlockVersionOnPreferences(BlockVersion blockVersion) {
        if (blockVersion != null) {
            // Stamps the save time onto the passed object itself before it is serialized.
            blockVersion.setUpdateDate(new Date());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SHARED_BLOCK_BY_VERSION_PREFERENCE, gson.toJson(blockVersion));
            // commit writes synchronously, so the value is stored by the time this returns.
            editor.commit();
        }
    }

    public BlockVersion getLocalBlockVersion() {
        // Returns null when nothing has been saved yet.
        String prefs = sharedPreferences.getString(SHARED_BLOCK_BY_VERSION_PREFERENCE, null);
        if (prefs != null) {
            return gson.fromJson(prefs, BlockVersion.class);
        } else {
            return null;
        }
    }

}
