package com.r7.rederecord.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.sociallib.TwitterSignIn;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInWithTwitterAndReturns700WithTheStoredUser() throws Exception {
        TwitterSignIn.servers();
        LoginActivity login = start(LoginActivity.LOGIN_RCHAT_REQUEST_CODE);
        // Opened from the chat, the chat's tip comes first.
        assertEquals(login.getString(R.string.login_rchat_tip),
                ((TextView) login.findViewById(R.id.tip_description)).getText().toString());

        login.findViewById(R.id.login_button_twitter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        login.findViewById(R.id.login_button_twitter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(LoginProviders.TWITTER.getCode(), request.requestCode);

        MainActivity provider = TwitterSignIn.signIn(request.intent, "carla", false);
        assertEquals(700, shadowOf(provider).getResultCode());
        shadowOf(login).receiveResult(request.intent, shadowOf(provider).getResultCode(), null);

        assertTrue(login.isFinishing());
        assertEquals(700, shadowOf(login).getResultCode());
        assertEquals("carla", RecordUtil.getUser().getName());
        assertEquals(LoginProviders.TWITTER, RecordUtil.getUser().getProvider());
        assertEquals("twitter", Answers.getInstance().events.get(Answers.getInstance().events.size() - 1).getAttributes().get("method"));
    }

    @Test
    public void errorShowsAToastAndStaysWhileCloseAnswers702() {
        LoginActivity login = start(LoginActivity.LOGIN_DEFAULT_REQUEST_CODE);

        shadowOf(login).receiveResult(signInIntent(login), 701, null);
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.erro_login_toast), ShadowToast.getTextOfLatestToast());

        // 700 without a stored session is no sign-in.
        shadowOf(login).receiveResult(signInIntent(login), 700, null);
        assertFalse(login.isFinishing());
        assertNull(RecordUtil.getUser());

        login.findViewById(R.id.skip_button).performClick();
        assertTrue(login.isFinishing());
        assertEquals(702, shadowOf(login).getResultCode());
    }

    private static Intent signInIntent(LoginActivity login) {
        login.findViewById(R.id.login_button).performClick();
        return shadowOf(login).getNextStartedActivityForResult().intent;
    }

    private static LoginActivity start(int requestCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.REQUEST_CODE_PARAM, requestCode);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }
}
