/*
 * Runs the splash screen by checking connectivity and then starting two loads side by side: an ad
 * banner on the UI thread and a background thread that fetches block info and JSON caches. Each
 * load reports back by posting a Message to the activity's handler, with a what code that finish()
 * dispatches on. The app moves on only when the file load has succeeded and the ad side has either
 * finished showing or been skipped. The stored block version then decides between opening the home
 * screen and showing an update dialog. The started flag keeps the next screen from being launched
 * twice.
 */
package com.r7.rederecord.splash.controller;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;
import com.r7.rederecord.block.dao.BlockDao;
import com.r7.rederecord.block.entity.BlockVersion;
import com.r7.rederecord.block.preferences.BlockPreferences;
import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.extras.model.dao.ExtrasDao;
import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.home.model.dao.HomeDao;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.splash.view.SplashActivity;

public class SplashController implements Runnable {

    private static final String TAG = SplashController.class.getSimpleName();

    /**
     * Codes placed in Message.what by the loaders and switched on in finish(); they only need to
     * differ from each other.
     */
    private static final int LOADER_TYPE_FILES = 1111;
    private static final int LOADER_TYPE_ADV = 2222;
    private static final int LOADER_TYPE_SKIP_ADV = 3333;
    private FrameLayout advContainer;
    private LinearLayout advContainerInner;
    private ImageView closeAdvButton;

    private SplashActivity activity;

    /**
     * Set true when the ad fails, is closed or the 5-second timer fires, and set false again by
     * executeAdv(true) when an ad loads.
     */
    private boolean skipAdvertising = false;

    /**
     * Guards goToHome, because both finishAdv and skipAdv can reach it after the files have
     * loaded.
     */
    private boolean started = false;

    /**
     * These two flags join the two loads: whichever side completes second calls
     * startAppOrBlockedDialog.
     */
    private boolean loadedFiles = false;
    private boolean loadedAdvertising = false;

    public SplashController(final SplashActivity activity, final FrameLayout advContainer, final LinearLayout advContainerInner, final ImageView closeAdvButton) {

        this.activity = activity;
        this.advContainer = advContainer;
        this.advContainerInner = advContainerInner;
        this.closeAdvButton = closeAdvButton;

    }

    /**
     * With no network, only the retry button and a toast appear and no loader starts; otherwise
     * the ad and cache loads begin together.
     */
    public void init() {

        boolean connected = RecordUtil.isConnected(activity);

        if (!connected) {
            activity.hideProgressBar();
            activity.showTryAgainButton();
            Toast.makeText(activity, activity.getResources().getString(R.string.no_network_connection_toast), Toast.LENGTH_LONG).show();
        } else {
            initAdv();
            initCache();
        }
    }

    /**
     * Synchronized so the completion flags are read and written one message at a time; any
     * exception is logged and swallowed rather than propagated to the handler.
     */
    public synchronized void finish(final Message msg) {

        try {
            switch (msg.what) {

                case LOADER_TYPE_FILES:
                    finishCache(msg);
                    break;

                case LOADER_TYPE_ADV:
                    finishAdv();
                    break;

                case LOADER_TYPE_SKIP_ADV:
                    skipAdv();
                    break;

            }
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void finishCache(final Message msg) {
        Log.e(TAG, "finishCache");
        // arg1 500 is set only by executeCache's catch block; loadedFiles stays false, so a later
        // ad completion cannot advance past the retry state.
        if (msg.arg1 == 500) {
            activity.hideProgressBar();
            activity.showTryAgainButton();
            RecordUtil.longToast(activity, activity.getResources().getString(R.string.erro_conteudo));
        } else {
            loadedFiles = true;

            // For example, if the ad finished first, loadedAdvertising is already true and the app
            // proceeds right here when the files arrive.
            if (loadedAdvertising || skipAdvertising)
                startAppOrBlockedDialog();
        }
    }

    /**
     * Runs SPLASH_ADV_TIME seconds after an ad loads, or 10 ms after a load failure or close
     * click; either way the ad side counts as done.
     */
    private void finishAdv() {
        Log.e(TAG, "finishAdv");
        advContainer.setVisibility(View.GONE);
        loadedAdvertising = true;

        if (loadedFiles)
            startAppOrBlockedDialog();
    }

    /**
     * Triggered by the 5-second timer from initAdv whether or not an ad loaded, so once files are
     * ready the splash never waits longer than that, even while an ad is still showing.
     */
    private void skipAdv() {
        skipAdvertising = true;

        if (loadedFiles)
            startAppOrBlockedDialog();

    }

    private synchronized void goToHome() {
        if (!started) {
            started = true;

            Intent i;

            // Large and extra-large screens get MainActivity; all other sizes get HomeActivity.
            switch (RecordUtil.getScreenSize(activity)) {
                case LARGE:
                case XLARGE:
                    i = new Intent(activity, MainActivity.class);
                    break;
                default:
                    i = new Intent(activity, HomeActivity.class);
                    break;
            }

            activity.startActivity(i);
            activity.finish();
            // The transition is overridden after startActivity and finish so these animations
            // replace the default ones.
            activity.overridePendingTransition(R.anim.enter_from_bottom_to_focus, R.anim.exit_fade_out);
        }

    }

    /**
     * The cache loads run off the UI thread; results come back only as handler messages, because
     * the UI must not be touched from this thread.
     */
    private void initCache() {
        final Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run() {
        executeCache();
    }

    private void initAdv() {

        // inicializo o adView de forma dinamica
        final AdView adView = new AdView(activity);
        // The banner is built in code, and its size in dp is read from integer resources.
        adView.setAdUnitId(activity.getString(R.string.DEFAULT_BANNER_ADV_KEY));
        adView.setAdSize(new AdSize(activity.getResources().getInteger(R.integer.SPLASH_ADV_SIZE_WIDTH), activity.getResources().getInteger(R.integer.SPLASH_ADV_SIZE_HEIGHT)));
        // The layout width comes from the same width resource passed through RecordUtil.getDp,
        // while the height wraps the ad.
        adView.setLayoutParams(new ViewGroup.LayoutParams(RecordUtil.getDp(activity, activity.getResources().getInteger(R.integer.SPLASH_ADV_SIZE_WIDTH)), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Clearing first means a second init call does not leave an older banner in the container.
        advContainerInner.removeAllViews();
        advContainerInner.addView(adView);

        final AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                // The container becomes visible only when an ad has actually loaded.
                advContainer.setVisibility(View.VISIBLE);
                executeAdv(true);

                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                executeAdv(false);

                super.onAdFailedToLoad(errorCode);
            }

        });

        // This timeout is posted unconditionally, so skipAdv always fires about 5 s later unless
        // the handler drops it.
        final Message msg = new Message();
        msg.what = LOADER_TYPE_SKIP_ADV;
        activity.handler.sendMessageDelayed(msg, 5000);

        // The close button is optional; a click ends the ad as a failure would, and messages
        // already queued still arrive and are absorbed by the flags and started.
        if (closeAdvButton != null) {
            closeAdvButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    executeAdv(false);

                }
            });
        }


    }

    private void startAppOrBlockedDialog() {

        BlockVersion localBlockVersion = BlockPreferences.newInstance(
                activity).getLocalBlockVersion();

        // A missing stored version or a current one goes straight home; otherwise the blocked flag
        // chooses between a forced-update dialog and an optional-update dialog.
        if (localBlockVersion == null || localBlockVersion.isActualVersion()) {
            goToHome();
        } else {

            if (localBlockVersion.isBlocked()) {
                showBlockedDialog(activity.getResources().getString(R.string.app_blocked_by_version_blocked), false);
            } else {
                showBlockedDialog(activity.getResources().getString(R.string.app_blocked_by_version_unblocked), true);
            }
        }

    }

    /**
     * With proceed true, the buttons are Continue (home) and Update (store); with proceed false,
     * they are Update (store) and Cancel (close the splash). The dialog is not cancelable, so the
     * user must pick one.
     */
    private void showBlockedDialog(String message, final boolean proceed) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message)
                .setCancelable(false)
                .setTitle(R.string.app_blocked_title)
                .setPositiveButton(
                        proceed ? R.string.continue_button_label
                                : R.string.update_button_label,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {

                                if (proceed) {
                                    goToHome();
                                } else {
                                    goToStore();
                                }
                            }
                        });

        builder.setNegativeButton(
                proceed ? R.string.update_button_label
                        : R.string.cancel_button_label,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {

                        if (proceed) {
                            goToStore();
                        } else {
                            activity.finish();
                        }
                    }
                });

        builder.create().show();

    }

    private void goToStore() {
        final String appPackageName = activity.getPackageName();
        // The market: URI opens the store app; if no activity handles it, the web store URL is
        // opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }

        // The splash is closed after either intent, so returning from the store does not come back
        // to it.
        activity.finish();
    }

    private void executeAdv(final boolean hasAdvertising) {

        // A failed or closed ad marks skipping, which lets a file load that arrives later proceed
        // right away.
        skipAdvertising = !hasAdvertising;

        int waitingTime = 10;

        if (hasAdvertising) {

            // For example, a resource value of 5 gives a 5000 ms delay, while no ad gives 10 ms;
            // both post LOADER_TYPE_ADV and so reach finishAdv.
            waitingTime = activity.getResources().getInteger(R.integer.SPLASH_ADV_TIME);
            waitingTime *= 1000;
        }

        final Message msg = new Message();
        msg.what = LOADER_TYPE_ADV;
        activity.handler.sendMessageDelayed(msg, waitingTime);

    }

    private void executeCache() {

        // Block info loads before the other feeds; an exception at any step stops the remaining
        // loads and is reported as arg1 500.
        try {
            /*
             ** carregar block info e atualiza se necessario (salva localmente).
             */
            BlockDao.getInstance(activity).loadBlockInfoFromApiAndSave();

            /*
             ** carregar json de canais
             */
            ChannelsDao.getInstance(activity).getChannels();

            /*
             ** carrega json de programas
             */
            GridDao.getInstance(activity).getGrid();

            switch (RecordUtil.getScreenSize(activity)) {
                case LARGE:
                case XLARGE:
                default:
                    break;
            }

            /*
             ** carregar json de extras.
             */
            ExtrasDao.getInstance(activity).getExtras();

            /*
             ** carregar json de menu topo (cache de menu).
             */
            HomeDao.getInstance(activity).getHeaders();

			/*
             ** envia mensagem para a handler que finaliza a splash.
			 */
            final Message msg = new Message();
            msg.what = LOADER_TYPE_FILES;
            // This is posted from the background thread; the handler delivers it to finish() on
            // its own thread.
            activity.handler.sendMessage(msg);

        } catch (final Exception e) {
            Log.e(TAG, "erro ao carregar json de canais, programas e menu de votação (conexão)", e);
            final Message msg = new Message();
            msg.arg1 = 500;
            msg.what = LOADER_TYPE_FILES;
            activity.handler.sendMessage(msg);
        }
    }
}
