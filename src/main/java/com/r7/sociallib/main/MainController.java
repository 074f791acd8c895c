/*
 * Drives one login attempt for MainActivity: it builds a Retrofit client for the social API, picks
 * the provider's login controller and passes itself to that controller's startLogin. The request
 * parameters map, the API proxy and the SessionManager are reachable through its getters. Every
 * request made through the client passes through intercept, which adds the API key header. Results
 * from provider screens reach it through onActivityResult, and onFinishLogin sets the activity
 * result and closes the activity.
 */
package com.r7.sociallib.main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.r7.sociallib.R;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.NovasMediasAPI;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.controller.FacebookController;
import com.r7.sociallib.login.controller.GooglePlusController;
import com.r7.sociallib.login.controller.SocialNetworkLogin;
import com.r7.sociallib.login.controller.TwitterController;
import com.r7.sociallib.login.model.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class MainController implements RequestInterceptor {

    private NovasMediasAPI novasMediasAPI;
    private FragmentActivity activity;
    private SocialNetworkLogin login = null;
    private SessionManager session;
    private RestAdapter restAdapter;
    /**
     * Filled by onCreate with provider and app_name; getParams returns this same map instance.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public MainController(FragmentActivity activity) {
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        // Full request and response logging is used only when the logger is in debug mode;
        // MainActivity must have set R7Logger before this runs.
        if (MainActivity.R7Logger.isDebugEnabled())
            logLevel = RestAdapter.LogLevel.FULL;

        this.activity = activity;
        restAdapter = new RestAdapter.Builder().setEndpoint(activity.getString(R.string.r7sociallib_api_endpoint))
                .setConverter(new GsonConverter(SocialLibUtil.gson)).setRequestInterceptor(this)
                .setLogLevel(logLevel)
                .build();

        // Retrofit generates an implementation of the NovasMediasAPI interface that uses this
        // adapter's endpoint, converter and interceptor.
        novasMediasAPI = restAdapter.create(NovasMediasAPI.class);
        session = new SessionManager(activity);
    }

    @Override
    public void intercept(RequestFacade request) {
        // Both the header name and its value come from string resources, read again on every
        // request.
        request.addHeader(activity.getString(R.string.r7sociallib_apikey_param),
                activity.getString(R.string.r7sociallib_apikey));
    }

    /**
     * Used both for the back button and for an unknown provider; the result is set before finish
     * so it is delivered when the activity ends.
     */
    public void onFinishLogin(int result) {
        MainActivity.R7Logger.info("RESULT CODE DEFINED | " + result);
        activity.setResult(result);
        activity.finish();
    }

    public void onCreate(LoginProviders provider) {
        // Switching on a null provider would throw NullPointerException; MainActivity only calls
        // this with a non-null one.
        switch (provider) {
            case FACEBOOK:
                MainActivity.R7Logger.info("FACEBOOK SELECTED");

                login = new FacebookController(activity);
                params.put("provider", LoginProviders.FACEBOOK.getProvider());
                break;
            case GOOGLE_PLUS:
                MainActivity.R7Logger.info("GOOGLE_PLUS SELECTED");

                login = new GooglePlusController(activity);
                params.put("provider", LoginProviders.GOOGLE_PLUS.getProvider());
                break;
            case TWITTER:
                MainActivity.R7Logger.info("TWITTER SELECTED");

                login = new TwitterController(activity);
                params.put("provider", LoginProviders.TWITTER.getProvider());
                break;
            default:
                MainActivity.R7Logger.warn("Login method not found!");
                // An unknown provider ends the activity with STATUS_ERROR. login stays null, so no
                // login is started.
                onFinishLogin(LoginConstants.STATUS_ERROR);
                break;
        }

        if (login != null) {
            // app_name is added only once a controller exists, so params holds both keys before
            // startLogin receives this controller.
            params.put("app_name", activity.getString(R.string.r7sociallib_app_name));
            login.startLogin(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MainActivity.R7Logger.isDebugEnabled()) {
            MainActivity.R7Logger.debug("RESULT CODE RECEIVED | " + resultCode);
            MainActivity.R7Logger.debug("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        }

        // Facebook's request code goes to Facebook; the three Google Plus codes go to Google Plus.
        // Each cast assumes login is that controller, and other codes are ignored.
        if (requestCode == LoginConstants.LOGIN_WITH_FACEBOOK) {
            ((FacebookController) login).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS ||
                requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS_AUTH ||
                requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS_ERROR) {
            ((GooglePlusController) login).onActivityResult(requestCode, resultCode, data);
        }
    }

    public NovasMediasAPI getNovasMediasAPI() {
        return novasMediasAPI;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect later reads.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public SessionManager getSessionManager() {
        return session;
    }

}
