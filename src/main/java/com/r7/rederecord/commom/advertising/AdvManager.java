/*
 * Puts an AdMob banner into a caller-supplied LinearLayout, and swaps in a fallback image if the
 * banner fails to load. The fallback image URL comes from the EMPTY_ADV_IMAGE_URL string resource
 * and is loaded with Picasso. In fallback mode the whole container becomes a click target that
 * opens the program grid in MainActivity. A single lazily created instance is shared through
 * getInstance.
 */
package com.r7.rederecord.commom.advertising;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;
import com.squareup.picasso.Picasso;

public class AdvManager {

    private static AdvManager instance;
    private static final String TAG = AdvManager.class.getSimpleName();

    /**
     * Creates the instance on first call only; the null check has no locking around it.
     */
    public static AdvManager getInstance() {
        if (instance == null)
            instance = new AdvManager();
        return instance;
    }

    private AdvManager() {
    }

    /**
     * Builds a fresh AdView on every call, so reloading the same container replaces the previous
     * banner rather than reusing it.
     */
    public void loadAdvertisement(Context context, LinearLayout advContainer, String idAdType, AdSize advSize) {

        Log.i(TAG, "loadAdvertisement adUnitId: " + idAdType);

        AdView advertisement = new AdView(context);

        advertisement.setAdUnitId(idAdType);
        advertisement.setAdSize(advSize);

        // Clearing first leaves this banner as the container's only child, which also removes a
        // fallback image left by an earlier failure.
        advContainer.removeAllViews();
        advContainer.addView(advertisement);

        AdRequest adRequest = new AdRequest.Builder().build();
        advertisement.loadAd(adRequest);
        advertisement.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the banner is removed and replaced inside the same container, so the
                // caller's layout slot never stays empty.
                loadDefaulAdvertisement(context, advContainer);
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    private void loadDefaulAdvertisement(final Context context, LinearLayout advContainer) {

        String findLabel = context.getString(R.string.EMPTY_ADV_IMAGE_URL);

        advContainer.removeAllViews();

        ImageView im = new ImageView(context);
        // Width fills the parent, and height is 50 dp converted to pixels by RecordUtil.getDp.
        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecordUtil.getDp(context, 50)));

        advContainer.addView(im);

        Picasso.with(context.getApplicationContext()).load(findLabel).into(im);
        // Visibility is forced on because the fallback image should show even if the caller had
        // hidden the container.
        advContainer.setVisibility(View.VISIBLE);

        // The click listener goes on the container, not on the image, and is installed only on
        // this fallback path. The captured context decides the target.
        advContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside MainActivity it switches to the grid (item 2) directly; from any other context it
                // starts MainActivity with the "allProgramsId" flag set to true.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).selectItem(2, true);
                } else {
                    Intent gridIntent = new Intent(context, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("allProgramsId", true);
                    gridIntent.putExtras(bundle);
                    context.startActivity(gridIntent);
                }

            }
        });
    }

}
