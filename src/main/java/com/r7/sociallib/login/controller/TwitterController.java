/*
 * Runs Twitter login. startLogin fills a new OAuth web view and sets it as the activity's content.
 * The view's onSuccess callback keeps the access token, Twitter user and verifier, then starts a
 * thread that runs run. On that thread saveUserSession sends the token pair to getUserByToken,
 * adds the Twitter profile to the returned user and saves it as JSON. startLogin must come first,
 * because it sets the controller that every later finishLogin call reports to.
 */
package com.r7.sociallib.login.controller;

import android.support.v4.app.FragmentActivity;

import com.r7.sociallib.R;
import com.r7.sociallib.commom.twitter.TwitterOAuthView;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.model.R7UserWrapper;
import com.r7.sociallib.login.model.Session;
import com.r7.sociallib.main.MainActivity;
import com.r7.sociallib.main.MainController;

import retrofit.RetrofitError;

import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Twitter login through an OAuth web view, reporting STATUS_OK on a saved session and STATUS_ERROR
 * on any failure.
 */
public class TwitterController extends SocialNetworkLogin implements TwitterOAuthView.Listener, Runnable {

	private FragmentActivity activity;
	public AccessToken accessToken;

	private TwitterOAuthView view;
	private String consumerKey;
	private String consumerSecret;
	private String callbackUrl;
	private static final boolean DUMMY_CALLBACK_URL = true;
	/**
	 * Reset whenever a new view is created, so each startLogin starts authorization in its own
	 * view.
	 */
	private boolean oauthStarted = false;

	private String oauthVerifier;
	private User twitterUser;

	MainController controller;
	public R7UserWrapper user;

	public TwitterController(FragmentActivity activity) {
		this.activity = activity;

	}

	@Override
	public void startLogin(MainController controller) {
		this.controller = controller;

		// The key, secret and callback URL are read again on each startLogin.
		this.consumerKey = this.activity.getString(R.string.r7sociallib_twitter_key);
		this.consumerSecret = this.activity.getString(R.string.r7sociallib_twitter_secret);
		this.callbackUrl = this.activity.getString(R.string.r7sociallib_twitter_callback);

		view = new TwitterOAuthView(this.activity);
		this.oauthStarted = false;
		if (MainActivity.R7Logger.isDebugEnabled()) {
			view.setDebugEnabled(true);
		}
		// The OAuth view takes over the activity's whole content.
		activity.setContentView(view);

		if (this.oauthStarted) {
			MainActivity.R7Logger.info("Twitter is already authorized. Skipping authorization...");
		} else {
			this.oauthStarted = true;
			view.start(this.consumerKey, this.consumerSecret, this.callbackUrl, DUMMY_CALLBACK_URL, this);
		}
	}

	@Override
	public void onSuccess(TwitterOAuthView view, AccessToken accessToken, User user, String oAuthVerifier) {
		this.twitterUser = user;
		this.accessToken = accessToken;

		this.oauthVerifier = oAuthVerifier;

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("TWITTER User: " + user.getId());
		}

		// getUserByToken is a request, so saving is moved off the callback's thread.
		new Thread(this).start();
	}

	@Override
	public void onFailure(TwitterOAuthView view, TwitterOAuthView.Result result) {
		MainActivity.R7Logger.error("Twitter Login failed");

		this.finishLogin(this.controller, LoginConstants.STATUS_ERROR);
	}

	@Override
	public void run() {

		// finishLogin runs on the thread started in onSuccess, so the controller gets its result
		// from that thread, not the one that called onSuccess.
		this.finishLogin(this.controller, this.saveUserSession(LoginProviders.TWITTER));

	}

	private int saveUserSession(LoginProviders provider) {
		int result;

		try {

			// The token goes under the provider's first param name and the secret under its
			// second, in the controller's shared params map that getUserByToken reads.
			this.controller.getParams().put(LoginProviders.TWITTER.getParams()[0], this.accessToken.getToken());
			this.controller.getParams().put(LoginProviders.TWITTER.getParams()[1], this.accessToken.getTokenSecret());

			this.user = this.controller.getNovasMediasAPI().getUserByToken(this.controller.getParams());

			if (this.user != null) {

				// The numeric Twitter id is stored as a string and the first word of the name is
				// passed separately; the token, secret and verifier are stored with the profile.
				this.user.getUser().updateUser(String.valueOf(this.twitterUser.getId()), this.twitterUser.getName(),
						SocialLibUtil.getFirstWord(this.twitterUser.getName()), null,
						this.twitterUser.getProfileImageURL(), this.accessToken.getToken(),
						this.accessToken.getTokenSecret(), provider, this.oauthVerifier);

				String userJSON = SocialLibUtil.gson.toJson(this.user.getUser());

				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug(userJSON);
				}

				MainActivity.R7Logger.info("Logged in. Saving R7 Session...");
				super.saveSession(this.controller, provider, userJSON);

				result = LoginConstants.STATUS_OK;
			} else {

				MainActivity.R7Logger.error("Request ERROR | User is NULL");

				result = LoginConstants.STATUS_ERROR;
			}

		} catch (RetrofitError error) {
			MainActivity.R7Logger.error("Request ERROR | Status: "
					+ (error.getResponse() != null ? error.getResponse().getStatus() : "no response"));

			result = LoginConstants.STATUS_ERROR;
		} catch (Exception e) {
			MainActivity.R7Logger.error("Request ERROR | EXCEPTION: " + e.getMessage(), e);

			result = LoginConstants.STATUS_ERROR;
		}

		return result;
	}

	/**
	 * Only the stored session for the Twitter provider is removed; no call is made to Twitter
	 * here.
	 */
	public void logout() {
		Session.destroy(this.activity, LoginProviders.TWITTER);
	}

}
