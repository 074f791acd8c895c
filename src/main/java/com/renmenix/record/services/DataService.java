/*
 * Fetches the session data once per service instance and publishes it app-wide. Creating the
 * service starts a worker thread that blocks on a Volley SessionRequest through a RequestFuture.
 * On success the data is put into the AppState singleton and a local data-update broadcast is
 * sent, after which the service stops itself. On any failure the thread sleeps for a growing
 * backoff and tries again, with no limit on attempts.
 */
package com.renmenix.record.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.toolbox.RequestFuture;
import com.renmenix.record.logic.AppState;
import com.renmenix.record.model.ServerData;
import com.renmenix.record.requests.SessionRequest;
import com.renmenix.record.utils.AppLog;
import com.renmenix.record.utils.VolleyProvider;

import java.util.concurrent.ExecutionException;

public class DataService extends Service implements Runnable {
    private static final String logTag = DataService.class.getSimpleName();
    /**
     * The value is doubled before the first sleep, so waits run 2000 ms, then 3000 ms for every
     * later retry.
     */
    private long backoffMillis = 1000;
    private Thread worker;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug(logTag, "Session Service started");
        // The fetch begins at creation, so each new instance fetches once no matter how often it
        // is started.
        this.startWorker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug(logTag, "Session Service destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after a kill, and recreation runs
        // onCreate, which starts a new fetch.
        return START_STICKY;
    }

    @Override
    public void run() {
        boolean complete = false;
        while (!complete) {
            try {
                ServerData session = this.fetchSession();
                this.publishData(session);
                // The flag is set only after publishData returns, so a failure while publishing
                // also leads to a retry.
                complete = true;
            } catch (Exception e) {
                AppLog.error(logTag, "Error retrieving session", e);
            }
            if (!complete) {
                this.backOff();
            }
        }
        this.stopSelf();
    }

    private void startWorker() {
        this.worker = new Thread(this);
        this.worker.start();
    }

    private void publishData(final ServerData data) {
        // The data is stored before the broadcast, so receivers that read AppState on the update
        // see the new value.
        AppState.getInstance().setData(data);

        Intent broadcast = new Intent("com.renmenix.farm.action.data-update");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void backOff() {
        // For example, min(3000, 1000 * 2) gives 2000, then min(3000, 4000) gives 3000, and it
        // stays there.
        this.backoffMillis = Math.min(3000L, this.backoffMillis * 2);
        try {
            Thread.sleep(this.backoffMillis);
        } catch (InterruptedException e) {
            AppLog.warn(logTag, "Exponential backoff interrupted");
        }
    }

    private ServerData fetchSession() throws InterruptedException, ExecutionException {
        RequestFuture<ServerData> future = RequestFuture.newFuture();
        // Prepare the Request
        SessionRequest request = new SessionRequest(this, future, future);

        // Send it through the network
        VolleyProvider.getRequestQueue(this).add(request);

        // This blocks the worker until Volley delivers a result, and request errors surface as an
        // ExecutionException.
        return future.get();
    }
}
