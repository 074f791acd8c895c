/*
 * Exercises LoginActivity's result protocol with the sociallib MainActivity. A provider result of
 * 700 with a stored user finishes the login with 700 and keeps that user and provider. A 701 shows
 * a toast and keeps the screen open, a bare 700 with no stored user is ignored, and the skip
 * button finishes with 702. The Twitter test lets TwitterSignIn complete the provider screen. The
 * Facebook test carries the SDK's own login activity through its web dialog and an HTTP approval
 * redirect. Helpers start the activity with a request code, capture the intent the login button
 * launches, and search a view tree for the dialog's WebView.
 */
package com.r7.rederecord.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.sociallib.TwitterSignIn;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.main.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.FacebookServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInWithTwitterAndReturns700WithTheStoredUser() throws Exception {
        TwitterSignIn.servers();
        // Starting with LOGIN_RCHAT_REQUEST_CODE selects the chat tip checked next; the other
        // tests start with the default code.
        LoginActivity login = start(LoginActivity.LOGIN_RCHAT_REQUEST_CODE);
        // Opened from the chat, the chat's tip comes first.
        assertEquals(login.getString(R.string.login_rchat_tip),
                ((TextView) login.findViewById(R.id.tip_description)).getText().toString());

        // A touch down is dispatched ahead of the click, as a real tap delivers both.
        login.findViewById(R.id.login_button_twitter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        login.findViewById(R.id.login_button_twitter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), request.intent.getComponent().getClassName());
        // The provider screen is started for a result, with the Twitter provider's code as the
        // request code.
        assertEquals(LoginProviders.TWITTER.getCode(), request.requestCode);

        MainActivity provider = TwitterSignIn.signIn(request.intent, "carla", false);
        assertEquals(700, shadowOf(provider).getResultCode());
        // The provider's own result code is forwarded with null data, so the user checked below
        // can only come from what RecordUtil stored.
        shadowOf(login).receiveResult(request.intent, shadowOf(provider).getResultCode(), null);

        assertTrue(login.isFinishing());
        assertEquals(700, shadowOf(login).getResultCode());
        assertEquals("carla", RecordUtil.getUser().getName());
        assertEquals(LoginProviders.TWITTER, RecordUtil.getUser().getProvider());
        // The newest Answers event is expected to carry "twitter" as its method attribute.
        assertEquals("twitter", Answers.getInstance().events.get(Answers.getInstance().events.size() - 1).getAttributes().get("method"));
    }

    @Test
    public void signsInWithFacebookAndReturns700WithTheStoredUser() throws Exception {
        TwitterSignIn.contentServer();
        FacebookServer.start().configureFacebookSdk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        LoginActivity login = start(LoginActivity.LOGIN_DEFAULT_REQUEST_CODE);
        login.findViewById(R.id.login_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // signInIntent clicks the default login button and returns the intent it started; the
        // provider activity is then built from that same intent.
        Intent signIn = signInIntent(login);
        MainActivity provider = Robolectric.buildActivity(MainActivity.class, signIn).setup().get();

        // The SDK opens its login activity, which shows Facebook's login page (the stand-in's) in a
        // web dialog; the person approves there as Ana.
        ShadowActivity.IntentForResult facebookLogin = shadowOf(provider).getNextStartedActivityForResult();
        // The controller is built without setup so the calling package can be set on the shadow
        // before the activity's creation runs.
        ActivityController<com.facebook.LoginActivity> dialogHostController = Robolectric.buildActivity(com.facebook.LoginActivity.class, facebookLogin.intent);
        com.facebook.LoginActivity dialogHost = dialogHostController.get();
        shadowOf(dialogHost).setCallingPackage(provider.getPackageName());
        dialogHostController.setup();
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The approval is a direct HTTP request to the page's last loaded URL with the email and
        // name appended as query parameters.
        HttpURLConnection approval = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()
                + "&email=ana%40example.com&name=Ana+Souza").openConnection();
        // Redirects are not followed, so the 302's Location header can be handed to the page's
        // WebViewClient the way the page itself would navigate.
        approval.setInstanceFollowRedirects(false);
        assertEquals(302, approval.getResponseCode());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, approval.getHeaderField("Location"));
        // Idling the main looper runs the posted work, which is expected to finish the dialog
        // host.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogHost.isFinishing());

        shadowOf(provider).receiveResult(facebookLogin.intent, shadowOf(dialogHost).getResultCode(), shadowOf(dialogHost).getResultIntent());
        // The supplier returns null until the provider is finishing and true once it is.
        TwitterSignIn.await(() -> provider.isFinishing() ? true : null);
        assertEquals(700, shadowOf(provider).getResultCode());
        // The request intent captured by signInIntent is reused, so the result matches the request
        // the login made.
        shadowOf(login).receiveResult(signIn, 700, null);

        assertEquals(700, shadowOf(login).getResultCode());
        assertEquals("Ana Souza", RecordUtil.getUser().getName());
        assertEquals(LoginProviders.FACEBOOK, RecordUtil.getUser().getProvider());
    }

    @Test
    public void errorShowsAToastAndStaysWhileCloseAnswers702() {
        // No server is started here; every provider result is injected straight into the login
        // screen.
        LoginActivity login = start(LoginActivity.LOGIN_DEFAULT_REQUEST_CODE);

        // 701 is the provider's error answer: the screen stays open and shows the login error
        // toast.
        shadowOf(login).receiveResult(signInIntent(login), 701, null);
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.erro_login_toast), ShadowToast.getTextOfLatestToast());

        // 700 without a stored session is no sign-in.
        shadowOf(login).receiveResult(signInIntent(login), 700, null);
        assertFalse(login.isFinishing());
        assertNull(RecordUtil.getUser());

        login.findViewById(R.id.skip_button).performClick();
        assertTrue(login.isFinishing());
        // Skipping finishes the screen with 702, the answer that no sign-in took place.
        assertEquals(702, shadowOf(login).getResultCode());
    }

    private static Intent signInIntent(LoginActivity login) {
        login.findViewById(R.id.login_button).performClick();
        return shadowOf(login).getNextStartedActivityForResult().intent;
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none; the
     * loop condition also stops at views that are not ViewGroups.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static LoginActivity start(int requestCode) {
        // The request code travels as REQUEST_CODE_PARAM; setup runs the full create-start-resume
        // lifecycle before the activity is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.REQUEST_CODE_PARAM, requestCode);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }
}
