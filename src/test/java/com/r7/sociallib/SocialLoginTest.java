/*
 * Tests the social login library's MainActivity, which is started with an "r7_social_login" extra
 * naming a provider and finishes with a result code. A Twitter approval gives STATUS_OK and a
 * Session holding the R7User, while a denial gives STATUS_ERROR and no session. Back, or
 * cancelling the progress after the Google Plus error dialog, gives STATUS_CANCEL. TwitterSignIn
 * starts the content and Twitter servers before each test and walks the authorization page.
 */
package com.r7.sociallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.login.model.R7User;
import com.r7.sociallib.login.model.Session;
import com.r7.sociallib.main.MainActivity;

import signin.TwitterServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private TwitterServer twitter;

    @Before
    public void servers() {
        // Keeps the server so the test can read the consumer keys it received.
        twitter = TwitterSignIn.servers();
    }

    @Test
    public void twitterSignInStoresTheR7UserAndReturns700() throws Exception {
        // Approves the authorization as "bruno".
        MainActivity activity = TwitterSignIn.signIn(login(LoginProviders.TWITTER), "bruno", false);

        assertEquals(LoginConstants.STATUS_OK, shadowOf(activity).getResultCode());
        R7User user = Session.getSession(activity);
        assertEquals(LoginProviders.TWITTER, user.getProvider());
        assertEquals("bruno", user.getName());
        assertTrue(user.getId().startsWith("u"));
        // The token's part before the first "-" must equal the user's social network id.
        assertEquals(user.getSocialNetworkId(), user.getToken().split("-")[0]);
        // The most recent consumer key the Twitter server received.
        assertEquals("local-twitter-key", twitter.consumerKeys.get(twitter.consumerKeys.size() - 1));
    }

    @Test
    public void deniedAuthorizationEndsWith701AndNoSession() throws Exception {
        MainActivity activity = TwitterSignIn.signIn(login(LoginProviders.TWITTER), "bruno", true);

        assertEquals(LoginConstants.STATUS_ERROR, shadowOf(activity).getResultCode());
        assertFalse(Session.exists(activity));
    }

    @Test
    public void backCancelsWith702() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, login(LoginProviders.TWITTER)).setup().get();

        // Back is pressed before any sign-in has happened.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(LoginConstants.STATUS_CANCEL, shadowOf(activity).getResultCode());
    }

    @Test
    public void googlePlusWithoutPlayServicesShowsTheErrorAndCancelEnds702() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, login(LoginProviders.GOOGLE_PLUS)).setup().get();

        // Polls the main looper up to 400 times until the "errordialog" fragment exists, then
        // checks it is a DialogFragment.
        assertTrue(TwitterSignIn.await(new Callable<Fragment>() {
            public Fragment call() {
                return activity.getSupportFragmentManager().findFragmentByTag("errordialog");
            }
        }) instanceof DialogFragment);
        // The person gives up: the "signing in" progress is cancelled.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Cancels every shown ProgressDialog, as a person giving up would.
            if (dialog instanceof ProgressDialog) {
                dialog.cancel();
            }
        }
        // Idling lets the cancel handling finish the activity with its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(LoginConstants.STATUS_CANCEL, shadowOf(activity).getResultCode());
        assertFalse(Session.exists(activity));
    }

    /**
     * The provider extra is what selects the login flow inside MainActivity.
     */
    private static Intent login(LoginProviders provider) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("r7_social_login", provider);
    }
}
