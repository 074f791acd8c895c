package com.r7.sociallib.login.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.r7.sociallib.R;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.model.R7UserWrapper;
import com.r7.sociallib.login.model.Session;
import com.r7.sociallib.main.MainActivity;
import com.r7.sociallib.main.MainController;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * Drives Google+ login through GoogleApiClient and reports to the controller STATUS_OK once the
 * session is saved, STATUS_ERROR on failure and STATUS_CANCEL on cancel or suspension. Activity
 * request codes: LOGIN_WITH_GOOGLE_PLUS is connection resolution, LOGIN_WITH_GOOGLE_PLUS_AUTH is
 * token consent and LOGIN_WITH_GOOGLE_PLUS_ERROR is the Play Services error dialog.
 */
public class GooglePlusController extends SocialNetworkLogin implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, DialogInterface.OnCancelListener,
		ResultCallback<com.google.android.gms.common.api.Status>, Runnable {

	private FragmentActivity activity;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Blocks a second resolution while one is showing. It is cleared by a LOGIN_WITH_GOOGLE_PLUS or
	 * LOGIN_WITH_GOOGLE_PLUS_ERROR result, by any non-OK result or by dismissing the error dialog.
	 */
	private boolean mResolvingError = false;

	private ProgressDialog mConnectionProgressDialog;
	private Person currentPerson;
	private String oneTimeToken;
	private ConnectionResult mConnectionResult;
	private RetrieveTokenTask retrieveTokenTask;
	/**
	 * While true, the connection callbacks finish a pending logout instead of continuing a login.
	 */
	private boolean logoutWithCallback = false;

	MainController controller;
	private R7UserWrapper user;

	public GooglePlusController(FragmentActivity activity) {
		this.activity = activity;

		// Progress dialog shown while the login is in progress; cancelling it aborts the login.
		this.mConnectionProgressDialog = new ProgressDialog(this.activity);
		this.mConnectionProgressDialog.setMessage(this.activity.getString(R.string.r7sociallib_login_message));
		this.mConnectionProgressDialog.setOnCancelListener(this);

		// Activity types the app may write to Google+
		final Plus.PlusOptions options = new Plus.PlusOptions.Builder().addActivityTypes("http://schemas.google.com/AddActivity",
				"http://schemas.google.com/ReviewActivity", "http://schemas.google.com/BuyActivity").build();

		this.mGoogleApiClient = new GoogleApiClient.Builder(this.activity, this, this).addApi(Plus.API, options)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

	}

	@Override
	public void startLogin(MainController controller) {
		this.controller = controller;

		// With a saved session, connect without the progress dialog. retrieveTokenIfNeeded then
		// skips fetching a token, so only currentPerson is refreshed.
		if (Session.exists(this.activity)) {

			if (MainActivity.R7Logger.isDebugEnabled()) {
				MainActivity.R7Logger.debug("Google+ already has an active Session!");
			}

			this.mGoogleApiClient.connect();

		} else {
			if (this.mConnectionResult == null) {
				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug("Google+ logging in...");
				}

				this.mConnectionProgressDialog.show();
				this.mGoogleApiClient.connect();
			} else {
				try {
					this.mConnectionResult.startResolutionForResult(this.activity, LoginConstants.LOGIN_WITH_GOOGLE_PLUS);
					if (MainActivity.R7Logger.isDebugEnabled()) {
						MainActivity.R7Logger.debug("Google+ logging in with a pendent intent...");
					}
				} catch (IntentSender.SendIntentException e) {
					this.mConnectionResult = null;
					this.mGoogleApiClient.connect();

					if (MainActivity.R7Logger.isDebugEnabled()) {
						MainActivity.R7Logger.debug("Google+ logging in try again...");
					}
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		// The logout waited for this connection. Passing false lets later connections take the
		// login path again.
		if (this.logoutWithCallback) {

			this.logout(false);

		} else {

			// The token task posts its result to the main thread, so currentPerson below is
			// assigned before saveUserSession can read it. If it stays null, saveUserSession fails
			// and reports STATUS_ERROR.
			this.retrieveTokenIfNeeded();

			if (Plus.PeopleApi.getCurrentPerson(this.mGoogleApiClient) != null) {

				this.currentPerson = Plus.PeopleApi.getCurrentPerson(this.mGoogleApiClient);

				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug("Google+ Current Person | " + this.currentPerson.getDisplayName());
				}
			}

		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// A logout still clears the local session even when the connection fails.
		if (this.logoutWithCallback) {
			this.logoutWithCallback = false;
			Session.destroy(this.activity, LoginProviders.GOOGLE_PLUS);
		} else {

			if (MainActivity.R7Logger.isDebugEnabled()) {
				MainActivity.R7Logger.debug("Google+ Login Failed | " + result.getErrorCode() + " | " + result);
			}

			if (this.mResolvingError) {
				// Already attempting to resolve an error.
				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug("Google+ Login Failed | Already attempting to resolve an error");
				}

			} else if (result.hasResolution()) {
				try {
					this.mResolvingError = true;
					result.startResolutionForResult(this.activity, LoginConstants.LOGIN_WITH_GOOGLE_PLUS);
				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Try again.
					this.mGoogleApiClient.connect();
				}
			} else {
				// Show dialog using GooglePlayServicesUtil.getErrorDialog()
				this.showErrorDialog(result.getErrorCode());
				// Cleared again by the dialog's dismiss listener.
				this.mResolvingError = true;
			}
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("Google+ Disconnected | Cause: " + cause);
		}

		// Treated like a user cancel.
		this.finishLogin(controller, LoginConstants.STATUS_CANCEL);
	}

	/**
	 * Dialog was cancelled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("Google+ Cancel | Dialog: " + dialog);
		}

		// A cancelled progress dialog is already dismissed, so the task's onCancelled does not
		// report STATUS_ERROR on top of the STATUS_CANCEL below.
		if (this.retrieveTokenTask != null) {
			this.retrieveTokenTask.cancel(true);
		}

		this.finishLogin(controller, LoginConstants.STATUS_CANCEL);
	}

	/**
	 * Called after access was revoked and the client disconnected on logout.
	 */
	@Override
	public void onResult(com.google.android.gms.common.api.Status status) {

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("Google+ Revoking Access...");
		}

		this.revokeAccess();
	}

	@Override
	public void run() {

		// Runs on a worker thread because saveUserSession makes a network request. It skips the
		// login if the dialog is gone, meaning the user cancelled meanwhile.
		if (this.mConnectionProgressDialog.isShowing()) {
			this.finishLogin(this.controller, this.saveUserSession(LoginProviders.GOOGLE_PLUS));
		}

	}

	private int saveUserSession(LoginProviders provider) {
		int result;

		try {

			// The first provider param carries the one-time token in the shared controller params.
			this.controller.getParams().put(provider.getParams()[0], this.oneTimeToken);

			this.user = this.controller.getNovasMediasAPI().getUserByToken(this.controller.getParams());

			if (!this.mConnectionProgressDialog.isShowing()) {
				// The user cancelled during the request: no session is saved, and the result stays
				// the cancel that onCancel reported.
				result = LoginConstants.STATUS_CANCEL;
			} else if (this.user != null) {

				// Only the account name comes from the client. Name, id and image come from the
				// Person fetched in onConnected.
				this.user.getUser().updateUser(this.currentPerson.getId(), this.currentPerson.getDisplayName(),
						SocialLibUtil.getFirstWord(this.currentPerson.getDisplayName()),
						Plus.AccountApi.getAccountName(this.mGoogleApiClient), this.currentPerson.getImage().getUrl(),
						this.oneTimeToken, null, provider, null);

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

			this.mConnectionProgressDialog.dismiss();

			result = LoginConstants.STATUS_ERROR;
		} catch (Exception e) {
			MainActivity.R7Logger.error("Request ERROR | EXCEPTION: " + e.getMessage(), e);

			this.mConnectionProgressDialog.dismiss();

			result = LoginConstants.STATUS_ERROR;
		}

		this.mConnectionProgressDialog.dismiss();
		return result;
	}

	/**
	 * The host activity must forward its results here for request codes LOGIN_WITH_GOOGLE_PLUS,
	 * LOGIN_WITH_GOOGLE_PLUS_AUTH and LOGIN_WITH_GOOGLE_PLUS_ERROR.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("GOOGLE PLUS RESULT CODE =====> onActivityResult: " + "requestCode="
					+ requestCode + ", resultCode=" + resultCode);
		}

		// Any non-OK result ends the login as cancelled, whatever the request code.
		if (resultCode != Activity.RESULT_OK) {

			this.mResolvingError = false;

			this.finishLogin(this.controller, LoginConstants.STATUS_CANCEL);

			this.mConnectionProgressDialog.dismiss();

		} else {

			if (requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS) {

				this.mResolvingError = false;
				this.mConnectionResult = null;
				this.mGoogleApiClient.connect();
			} else if (requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS_AUTH) {

				// Consent was granted, so retry fetching the token.
				this.retrieveTokenIfNeeded();
			} else if (requestCode == LoginConstants.LOGIN_WITH_GOOGLE_PLUS_ERROR) {

				this.mResolvingError = false;
				// Avoid a second connect while one is pending or done.
				if (!this.mGoogleApiClient.isConnecting() && !this.mGoogleApiClient.isConnected()) {
					this.mGoogleApiClient.connect();
				}
			}

		}

	}

	/**
	 * Starts retrieving a one-time token from the device's Google account when
	 * no session exists yet and a login is in progress.
	 */
	private void retrieveTokenIfNeeded() {

		// The showing dialog marks a login in progress. Without it, a reconnect never fetches a
		// token.
		if (!Session.exists(this.activity) && this.mConnectionProgressDialog.isShowing()) {

			if (MainActivity.R7Logger.isDebugEnabled()) {
				MainActivity.R7Logger.debug("Google+ is logged in without a Token. Trying to retrieve one...");
			}
			this.retrieveTokenTask = new RetrieveTokenTask();
			this.retrieveTokenTask.execute();
		}
	}

	/**
	 * Logout from social network
	 */
	public void logout(boolean hasCallback) {
		this.logoutWithCallback = hasCallback;

		// If the client is not connected yet, onConnected calls back into logout once it connects,
		// provided hasCallback was true.
		if (Session.exists(this.activity)) {

			if (this.mGoogleApiClient.isConnected()) {

				Plus.AccountApi.clearDefaultAccount(this.mGoogleApiClient);

				// onResult then invalidates the token and clears the session.
				Plus.AccountApi.revokeAccessAndDisconnect(this.mGoogleApiClient).setResultCallback(this);
			} else {

				this.mGoogleApiClient.connect();
			}
		} else {

			Session.destroy(this.activity, LoginProviders.GOOGLE_PLUS);

		}
	}

	private void revokeAccess() {
		// The token is read from the session before that session is destroyed below.
		String token = Session.getSession(this.activity).getToken();

		MainActivity.R7Logger.error("Google+ invalidating One Time Token");

		GoogleAuthUtil.invalidateToken(this.activity, token);

		this.mGoogleApiClient.disconnect();
		this.mConnectionResult = null;

		Session.destroy(this.activity, LoginProviders.GOOGLE_PLUS);
	}

	/**
	 * 
	 * AsyncTask to retrieve a One Time Token
	 * 
	 */
	private class RetrieveTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			if (MainActivity.R7Logger.isDebugEnabled()) {
				MainActivity.R7Logger.debug("RetrieveTokenTask...");
			}

			String token = null;

			// The formatted scope string combines the client id with the plus.login scope.
			String scopes = String
					.format(activity.getString(R.string.r7sociallib_google_scopes), activity
							.getString(R.string.r7sociallib_google_client_id), "https://www.googleapis.com/auth/plus.login");

			// Needs the connected client. The task is started from onConnected.
			String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);

			try {

				token = GoogleAuthUtil.getToken(activity, accountName, scopes);

			} catch (IOException e) {
				MainActivity.R7Logger.error(e.getMessage(), e);

				// Cancelling routes to onCancelled, which reports STATUS_ERROR instead of
				// onPostExecute running.
				this.cancel(true);
			} catch (GooglePlayServicesAvailabilityException playEx) {
				// No cancel here or on the next branch. The task returns null and the login waits
				// for the user's action.
				showErrorDialog(playEx.getConnectionStatusCode());
			} catch (UserRecoverableAuthException userAuthEx) {
				// Start the user recoverable action using the intent returned
				// by getIntent()
				activity.startActivityForResult(userAuthEx.getIntent(), LoginConstants.LOGIN_WITH_GOOGLE_PLUS_AUTH);
			} catch (GoogleAuthException fatalException) {
				MainActivity.R7Logger.error(fatalException.getMessage(), fatalException);

				this.cancel(true);
			}

			return token;
		}

		@Override
		protected void onPostExecute(String token) {
			super.onPostExecute(token);

			// A null token reports nothing, because a dialog or consent screen may still bring a
			// retry through onActivityResult.
			if (token != null) {

				saveTokenAndRun(token);

			} else {

				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug("Google+ One Time Token | NULL");
				}
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (mConnectionProgressDialog.isShowing()) {
				mConnectionProgressDialog.dismiss();

				finishLogin(controller, LoginConstants.STATUS_ERROR);
			}
		}

	}

	private void saveTokenAndRun(String token) {
		this.oneTimeToken = token;

		if (MainActivity.R7Logger.isDebugEnabled()) {
			MainActivity.R7Logger.debug("Google+ One Time Token | received");
		}

		// Off the main thread because run() makes a network request.
		new Thread(this).start();
	}

	/* Creates a dialog for an error message */
	private void showErrorDialog(int errorCode) {
		// Create a fragment for the error dialog
		ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
		dialogFragment.setListener(new ErrorDialogFragment.ErrorDialogDismissListener() {

			@Override
			public void onDialogDismiss() {
				if (MainActivity.R7Logger.isDebugEnabled()) {
					MainActivity.R7Logger.debug("Google+ Dialog Dismissed | mResolvingError: " + mResolvingError);
				}

				mResolvingError = false;
			}
		});

		// Pass the error that should be displayed
		Bundle args = new Bundle();
		// Same key is read back in onCreateDialog.
		args.putInt("dialog_error", errorCode);
		dialogFragment.setArguments(args);

		// Show the dialog
		dialogFragment.show(this.activity.getSupportFragmentManager(), "errordialog");
	}

	/* A fragment to display an error dialog */
	public static class ErrorDialogFragment extends DialogFragment {

		public interface ErrorDialogDismissListener {
			public void onDialogDismiss();
		}

		/**
		 * Fragments need a public no-arg constructor so the system can recreate them.
		 */
		public ErrorDialogFragment() {}

		private ErrorDialogDismissListener listener;

		public void setListener(ErrorDialogDismissListener listener) {
			this.listener = listener;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// Get the error code and retrieve the appropriate dialog
			int errorCode = getArguments().getInt("dialog_error");

			// This request code routes the dialog's result back to onActivityResult.
			return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), LoginConstants.LOGIN_WITH_GOOGLE_PLUS_ERROR);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// The listener is not restored when the system recreates the fragment, so it can be
			// null.
			if (listener != null) {
				listener.onDialogDismiss();
			}
		}
	}

}
