package com.renmenix.record.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.toolbox.RequestFuture;
import com.renmenix.record.logic.AppState;
import com.renmenix.record.model.dto.LoginCredentials;
import com.renmenix.record.model.dto.LoginData;
import com.renmenix.record.model.dto.LoginResponse;
import com.renmenix.record.model.dto.PhotoApprovalResponse;
import com.renmenix.record.requests.LoginRequest;
import com.renmenix.record.requests.PhotoApprovalRequest;
import com.renmenix.record.requests.VoteRequest;
import com.renmenix.record.utils.AppLog;
import com.renmenix.record.utils.CredentialStore;
import com.renmenix.record.utils.GsonProvider;
import com.renmenix.record.utils.PasswordHasher;
import com.renmenix.record.utils.VolleyProvider;

import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CallerService extends IntentService {
    /**
     * A tag used for logging.
     */
    private static final String logTag = CallerService.class.getSimpleName();

    /**
     * The credential store used by the service.
     */
    private CredentialStore credentialStore;

    /**
     * The name labels the IntentService worker thread.
     */
    public CallerService() {
        super("CallerService");
    }

    /**
     * Sends a vote to the server.
     *
     * @param vid Poll id.
     * @param opt Option id.
     */
    final void sendVote(long vid, long opt) {
        try {
            // Prepare the Request
            //
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // handleVote reaches this only when isSessionExpired found stored, unexpired
            // credentials.
            LoginCredentials credentials = this.credentialStore.getCredentials();
            // The future serves as both success and error listener, so get() either returns the
            // JSON or throws.
            VoteRequest request = new VoteRequest(credentials.signature, vid, opt, future, future);

            // Send it through the network
            //
            VolleyProvider.getRequestQueue(this).add(request);

            // Log the result
            //
            JSONObject response = future.get();
            // get() blocked this handler thread until Volley answered; request errors arrive as
            // ExecutionException.
            AppLog.debug(logTag, response.toString());
        } catch (Exception e) {
            // Failures are only logged; the vote is not sent again.
            AppLog.error(logTag, "Error sending vote", e);
        }
    }

    /**
     * Handles a request to photo approval.
     *
     * @param intent Intent requesting the approval.
     */
    private void handleApproval(Intent intent) {
        try {
            // Defaults to a refusal when the extra is absent.
            boolean allowed = intent.getBooleanExtra("allow", false);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            PhotoApprovalRequest request = new PhotoApprovalRequest(allowed, future, future);
            VolleyProvider.getRequestQueue(this).add(request);

            // Blocks the handler thread; IntentService handles intents one at a time, so later
            // ones wait.
            JSONObject response = future.get();
            AppLog.debug("Approve Response", response.toString());

            PhotoApprovalResponse convertedResponse =
                    GsonProvider.getGson().fromJson(response.toString(), PhotoApprovalResponse.class);

            // The login data is stored first because loginThen reads it back from the store.
            if (convertedResponse.error == null) {
                this.credentialStore.saveLoginData(convertedResponse.data);
                this.loginThen(new LoginTask(this));
            } else {
                // Error approving unknown user/device
                //

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), AppState.getInstance().getData().getLoginError(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            AppLog.error(logTag, "Error sending photoApproval", e);
        }
    }

    /**
     * Logs the user and then executes the desired runnable.
     *
     * @param runnable Runnable to execute when the login success.
     */
    private void loginThen(Runnable runnable) {
        try {
            // Any exception from here on, including a failed request, clears the session in the
            // catch below.
            LoginData data = this.credentialStore.getLoginData();
            // Prepare the Request
            //
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // Salt comes first: salt "ab" and password "cd" hash the string "abcd".
            String hash = PasswordHasher.hash(data.salt + data.password);
            LoginRequest request = new LoginRequest(data.login, hash, future, future);

            // Send it through the network
            //
            VolleyProvider.getRequestQueue(this).add(request);

            JSONObject response = future.get();

            LoginResponse convertedResponse =
                    GsonProvider.getGson().fromJson(response.toString(), LoginResponse.class);
            // A login error wipes stored data and asks the UI to restart photo approval.
            if (convertedResponse.error != null) {
                this.clearSession();
            } else {
                // The server sends a lifetime; adding now makes a deadline, e.g. 3600000 at time T
                // becomes T+3600000.
                convertedResponse.data.expiration += System.currentTimeMillis();
                this.credentialStore.saveCredentials(convertedResponse.data);
                // Runs on this same thread, only after the credentials are saved.
                runnable.run();
            }
        } catch (Exception e) {
            AppLog.error(logTag, "Error logging in", e);
            this.clearSession();
        }
    }

    /**
     * Checks whether the current session is expired or not.
     *
     * @return Whether the current session is expired or not.
     */
    private boolean isSessionExpired() {
        LoginCredentials credentials = this.credentialStore.getCredentials();
        // Missing credentials count as expired, which forces a login.
        return ((credentials == null) ||
                (credentials.expiration < System.currentTimeMillis()));

    }

    /**
     * Clears the current session, forcing to log again and broadcasting a message
     * for the app to execute the request photo approval flow.
     */
    private void clearSession() {
        // With the store empty, the next vote finds no credentials and logs in again.
        this.credentialStore.clear();
        this.broadcastApprovalRequest();
    }

    /**
     * Handles a vote request.
     *
     * @param intent Intent requesting to vote.
     */
    private void handleVote(Intent intent) {
        // -1 is used when an extra is missing and is sent as is.
        long vid = intent.getLongExtra("vid", -1);
        long opt = intent.getLongExtra("opt", -1);

        if (this.isSessionExpired()) {
            this.loginThen(new VoteTask(this, vid, opt));
        } else {
            this.sendVote(vid, opt);
        }
    }

    /**
     * Broadcasts the request photo approval flow request.
     */
    final void broadcastApprovalRequest() {
        // Same action string onHandleIntent handles, but this goes only to local receivers, not to
        // this service.
        Intent broadcast = new Intent("com.renmenix.farm.action.approve_photo");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here because the service Context is not usable in the constructor.
        this.credentialStore = new CredentialStore(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Unknown actions are ignored.
        if ("com.renmenix.farm.action.approve_photo".equals(action)) {
            this.handleApproval(intent);
        } else if ("com.renmenix.farm.action.vote".equals(action)) {
            this.handleVote(intent);
        }
    }
}
