/*
 * Long-polls the server for Status updates on a worker thread started at creation. Each round
 * fetches a status, from the previous status's nextUrl when that is a valid URL or from the
 * default request otherwise. It hands the result to StatusHolder and then sleeps for pollInterval.
 * Success sets the interval to the server's minInterval, and errors raise it by backoff. Polling
 * continues while a client is bound, or for 20 minutes after the last unbind, until onDestroy sets
 * destroyed; then the service stops itself.
 */
package com.renmenix.record.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.renmenix.record.logic.StatusHolder;
import com.renmenix.record.model.Status;
import com.renmenix.record.requests.StatusRequest;
import com.renmenix.record.utils.AppLog;
import com.renmenix.record.utils.CredentialStore;
import com.renmenix.record.utils.VolleyProvider;

import java.util.concurrent.ExecutionException;

public class StatusService extends Service implements Runnable {
    private static final String logTag = StatusService.class.getSimpleName();
    /**
     * This is a 100 ms wait before the second poll, later replaced by the server's minInterval or
     * by the error backoff.
     */
    private long pollInterval = 100;
    /**
     * The value starts at creation time, so a service that is never bound still polls for 20
     * minutes.
     */
    private long lastUnbindTime = System.currentTimeMillis();
    /**
     * Set by onBind and onUnbind, and read by the worker in shouldPoll.
     */
    private boolean bound = false;
    /**
     * Marked volatile so the worker thread sees the flag set by onDestroy.
     */
    private volatile boolean destroyed = false;
    private Thread worker;
    private CredentialStore credentialStore;

    @Override
    public IBinder onBind(Intent intent) {
        this.bound = true;
        // The plain Binder exposes no methods; binding only keeps the service alive and marks it
        // as bound.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug(logTag, "Status Service started");

        this.startPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // An interrupt wakes the worker from a sleep so the loop reaches shouldPoll, which sees
        // destroyed and exits.
        this.worker.interrupt();
        AppLog.debug(logTag, "Status Service destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.bound = false;
        // Starts the 20-minute grace period that shouldPoll measures.
        this.lastUnbindTime = System.currentTimeMillis();
        return super.onUnbind(intent);
    }

    @Override
    public void run() {
        AppLog.debug(logTag, "Long Polling Worker started");
        while (this.shouldPoll()) {
            try {
                Status status = this.fetchStatus();

                // A null status is treated as an error so that it gets the same backoff.
                if (status == null) {
                    this.handlePollError(new RuntimeException("The status retrived is null"));
                } else {
                    this.dispatchStatus(status);
                    // A successful poll undoes any error backoff by resetting the interval to the
                    // server minimum.
                    this.applyMinInterval(status);
                }
            } catch (Exception e) {
                this.handlePollError(e);
            } finally {

                // The wait runs after every attempt, whether it succeeded or failed.
                this.waitForNextPoll();

            }
            AppLog.debug(logTag, "Status iteration finished");
        }
        // Ends the service once polling stops.
        stopSelf();
    }

    private void startPolling() {
        this.credentialStore = new CredentialStore(this);
        this.worker = new Thread(this);
        this.worker.start();
    }

    private void dispatchStatus(final Status status) {
        // fetchStatus and increaseErrorBackoff read the previous status back from this same
        // holder.
        StatusHolder.getInstance().updateStatus(this, status);
    }

    private void handlePollError(final Exception e) {
        AppLog.error(logTag, "Error polling from the server", e);
        this.increaseErrorBackoff();
    }

    private void applyMinInterval(final Status status) {
        this.pollInterval = status.minInterval;
    }

    private boolean shouldPoll() {
        long idleTime = System.currentTimeMillis() - this.lastUnbindTime;
        // 1200000 ms is 20 minutes, so an unbind 10 minutes ago gives an idle time of 600000,
        // which keeps polling going.
        return !this.destroyed && (this.bound || (idleTime < 1200000L));
    }

    private Status fetchStatus() throws InterruptedException, ExecutionException {
        RequestFuture<Status> future = RequestFuture.newFuture();
        Status lastStatus = StatusHolder.getInstance().getStatus();
        RequestQueue queue = VolleyProvider.getRequestQueue(this);
        // The server's next URL is followed only when a previous status exists and its URL is
        // valid, and that status's maxInterval is passed along with it.
        if ((lastStatus != null) && (URLUtil.isValidUrl(lastStatus.nextUrl))) {
            queue.add(new StatusRequest(this, lastStatus.nextUrl, lastStatus.maxInterval,
                    future, future));
        } else {
            queue.add(new StatusRequest(this, future, future));
        }
        // This blocks the worker until Volley answers, and request errors arrive as an
        // ExecutionException.
        return future.get();
    }

    private void increaseErrorBackoff() {
        Status lastStatus = StatusHolder.getInstance().getStatus();
        // With no status yet, both the floor and the cap default to 5000 ms.
        long minInterval = (lastStatus != null) ? lastStatus.errorInterval : 5000;
        // Math.max keeps the cap at or above the floor: for example, errorInterval 5000 with
        // maxInterval 3000 gives a cap of 5000.
        long maxInterval = (lastStatus != null)
                ? Math.max(lastStatus.maxInterval, minInterval) : minInterval;

        // The first error jumps up to the error interval, then each error doubles it: 5000, 10000,
        // 20000, up to the server's maxInterval.
        if (this.pollInterval < minInterval) {
            this.pollInterval = minInterval;
        } else {
            this.pollInterval = Math.min(this.pollInterval * 2, maxInterval);
        }
    }

    private void waitForNextPoll() {
        try {
            Thread.sleep(this.pollInterval);
        } catch (final InterruptedException ex) {
            // An interrupt ends the wait early; polling goes on unless the service was destroyed.
            AppLog.warn(logTag, "Error during the wait for the next pull");
        }
    }
}
