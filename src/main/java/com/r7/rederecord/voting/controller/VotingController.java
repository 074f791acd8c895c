/*
 * Starts the recording SDK for a logged-in user by turning the stored session user into the
 * network name, token and app id that ScreenzRecordInitializer.init takes. init is the entry
 * point, and getToken and getAppId each branch on the same lowercased network name.
 */
package com.r7.rederecord.voting.controller;

import android.content.Context;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.sociallib.login.model.R7User;
import com.r7.sociallib.login.model.Session;
import com.renmenix.record.ScreenzRecordInitializer;

public class VotingController {

    private Context context;

    public VotingController(Context context) {
        this.context = context;
    }

    public void init() {
        // With no logged-in user, nothing is initialised.
        if (RecordUtil.isLogged()){
            R7User user = Session.getSession(context);

            // Lowercasing and dropping the suffix turns a provider string such as "google_plus"
            // into "google", which is the name both helpers compare against.
            String socialNetwork = user.getProvider().getProvider().toLowerCase().replace("_plus", "");
            String socialToken = getToken(socialNetwork, user);
            String socialId = user.getSocialNetworkId();
            String appId = getAppId(socialNetwork);

            ScreenzRecordInitializer.init(
                    context,
                    socialId,
                    socialNetwork,
                    socialToken,
                    appId,
                    true,
                    false
            );
        }
    }

    private String getToken(String socialNetwork, R7User user) {
        String token = user.getToken();

        // Twitter and Google tokens are sent as two parts joined by a pipe, e.g. "abc|xyz"; any
        // other network passes the token unchanged.
        if ("twitter".equalsIgnoreCase(socialNetwork)){
            token = token + "|" + user.getSecret();

        } else if("google".equalsIgnoreCase(socialNetwork)){
            token = token + "|" + context.getString(R.string.google_server_api_key);
        }
        return token;
    }

    private String getAppId(String socialNetwork) {
        // Any network other than Facebook or Twitter, Google included, gets this literal as its
        // app id.
        String appId = "google";
        if("facebook".equalsIgnoreCase(socialNetwork)){
            appId = context.getString(R.string.r7sociallib_facebook_app_id);

        } else if("twitter".equalsIgnoreCase(socialNetwork)) {
            appId = context.getString(R.string.r7sociallib_twitter_key);
        }
        return appId;
    }
}
