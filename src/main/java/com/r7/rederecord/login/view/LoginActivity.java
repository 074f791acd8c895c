/*
 * Login screen that shows a pager of tips picked from the request code in the starting intent,
 * then finishes with STATUS_OK or STATUS_CANCEL as the result for the caller. Touching a social
 * login button records its provider name. onActivityResult then reads the login outcome, syncs
 * programs on success, and logs a login event with that provider. Back, close and skip all go
 * through close, which sets the cancel result and finishes with custom transition animations.
 */
package com.r7.rederecord.login.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.commom.view.viewpagerindicator.CirclePageIndicator;
import com.r7.rederecord.myprograms.controller.MyProgramsController;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.login.model.Session;
import com.r7.sociallib.login.view.SocialLoginButton;

import java.util.Map;

public class LoginActivity extends RedeRecordAppCompatActivity {

    protected static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * A caller puts one of these under REQUEST_CODE_PARAM in the intent extras; getTipType turns
     * it into the first tip page.
     */
    public static final int LOGIN_MY_PROGRAMS_REQUEST_CODE = 1;
    public static final int LOGIN_DEFAULT_REQUEST_CODE = 2;
    public static final int LOGIN_RCHAT_REQUEST_CODE = 3;
    public static final int LOGIN_VOTING_CODE = 4;
    public static final int LOGIN_LIVE_REQUEST_CODE = 5;
    public static final String REQUEST_CODE_PARAM = "requestCode";

    private LoginTipAdapter adapter;

    /**
     * Provider name for the login event. A touched social button sets it, and after a successful
     * login it is replaced by the stored user's provider. It stays null until one of those
     * happens.
     */
    private String provider;

    @Bind(R.id.tips_viewpager)
    ViewPager viewPager;

    @Bind(R.id.login_description)
    TextView description;

    @Bind(R.id.login_button)
    SocialLoginButton facebookButton;

    @Bind(R.id.login_button_plus)
    SocialLoginButton googleplusButton;

    @Bind(R.id.login_button_twitter)
    SocialLoginButton twitterButton;

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a cancel, the same as the close button.
        close();
    }

    @OnClick(R.id.close_button)
    public void close() {
        setResult(LoginConstants.STATUS_CANCEL);
        closeLogin();
    }

    @OnClick(R.id.skip_button)
    public void skip() {
        // Skip gives the same STATUS_CANCEL result as close.
        close();
    }

    public void closeLogin() {
        this.finish();
        // Called right after finish so the given enter and exit animations replace the default
        // activity transition.
        overridePendingTransition(R.anim.enter_fade_in, R.anim.exit_from_focus_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Binding has to follow setContentView and come before renderTips, which reads viewPager.
        ButterKnife.bind(this);

        renderTips();

        description.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        // These touch listeners only remember which button was used. Returning false leaves the
        // event to the button's own click handling, which starts the login.
        facebookButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                provider = "facebook";
                return false;
            }
        });

        googleplusButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                provider = "google_plus";
                return false;
            }
        });

        twitterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                provider = "twitter";
                return false;
            }
        });
    }

    private void renderTips() {
        Bundle extras = getIntent().getExtras();
        // Expects the starting intent to carry extras. A missing REQUEST_CODE_PARAM key reads as
        // 0, which getTipType maps to MY_PROGRAMS.
        int requestCode = extras.getInt(REQUEST_CODE_PARAM);
        adapter = new LoginTipAdapter(getSupportFragmentManager(), getTipType(requestCode));
        viewPager.setAdapter(adapter);

        // The count equals the number of TipType values, which is four, so the indicator is added.
        if (adapter.getCount() > 1) {
            CirclePageIndicator circlePageIndicator = new CirclePageIndicator(this);
            circlePageIndicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = RecordUtil.getDp(this, 10);
            circlePageIndicator.setPadding(padding, padding, padding, padding);
            circlePageIndicator.setFillColor(getResources().getColor((R.color.green)));
            circlePageIndicator.setPageColor(getResources().getColor((R.color.gray_1)));
            circlePageIndicator.setStrokeWidth(0f);
            // The radius is half the padding, using integer division: if getDp returns 25 for
            // 10dp, the radius is 12.
            circlePageIndicator.setRadius(padding / 2);
            circlePageIndicator.setViewPager(viewPager);

            // Expects indicator_container in login_activity to be a LinearLayout, or the cast
            // fails.
            LinearLayout container = (LinearLayout) findViewById(R.id.indicator_container);
            container.addView(circlePageIndicator);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean success = false;
        // Only STATUS_OK with a stored session counts as success. With STATUS_OK but no session the
        // screen stays open and success stays false.
        if (resultCode == LoginConstants.STATUS_OK) {
            if (Session.exists(getApplicationContext())) {
                MyProgramsController.syncMyPrograms(this);
                // setResult has to come before the finish in closeLogin, or the caller never
                // receives STATUS_OK.
                setResult(LoginConstants.STATUS_OK);
                closeLogin();
                // finish only schedules the close, so this line and the logging below still run
                // after closeLogin.
                provider = RecordUtil.getUser().getProvider().getProvider();
                success = true;
            }

        } else if (resultCode == LoginConstants.STATUS_ERROR) {
            // STATUS_ERROR shows a toast and leaves the login screen open.
            Toast.makeText(getApplicationContext(), R.string.erro_login_toast, Toast.LENGTH_SHORT).show();
        }

        // Logs on every result, including STATUS_ERROR and unrelated codes. provider is null if no
        // login button was touched.
        Answers.getInstance().logLogin(new LoginEvent()
                        .putMethod(provider)
                        .putSuccess(success)
        );
    }

    /**
     * Codes 3, 5 and 4 select RCHAT, LIVE and VOTING. Codes 1, 2 and any unknown value keep the
     * MY_PROGRAMS default.
     */
    private LoginTipAdapter.TipType getTipType(int requestCode) {
        LoginTipAdapter.TipType principalType = LoginTipAdapter.TipType.MY_PROGRAMS;
        if (requestCode == LOGIN_RCHAT_REQUEST_CODE)
            principalType = LoginTipAdapter.TipType.RCHAT;
        else if (requestCode == LOGIN_LIVE_REQUEST_CODE)
            principalType = LoginTipAdapter.TipType.LIVE;
        else if (requestCode == LOGIN_VOTING_CODE)
            principalType = LoginTipAdapter.TipType.VOTING;

        return principalType;
    }

}
