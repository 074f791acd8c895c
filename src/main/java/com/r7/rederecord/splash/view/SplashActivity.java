package com.r7.rederecord.splash.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.base.BaseActivity;
import com.r7.rederecord.splash.controller.SplashController;

/**
 * The launcher: shows a progress bar while SplashController loads the cached data and the banner,
 * then the controller opens the phone or tablet screen. Without a connection, or when a load
 * fails, the controller asks for the retry button, which starts the controller again.
 */
public class SplashActivity extends BaseActivity {

    private SplashController controller;
    private ProgressBar progressBar;
    private Button tryAgainButton;

    /**
     * Created on the main thread; the controller's loader thread and timers send their messages
     * here, and each one is handed to the controller.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            controller.finish(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = (ProgressBar) findViewById(R.id.splash_progress);
        tryAgainButton = (Button) findViewById(R.id.splash_try_again);

        controller = new SplashController(this,
                (FrameLayout) findViewById(R.id.splash_adv_container),
                (LinearLayout) findViewById(R.id.splash_adv_inner),
                (ImageView) findViewById(R.id.splash_adv_close));

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgainButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                controller.init();
            }
        });

        controller.init();
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showTryAgainButton() {
        tryAgainButton.setVisibility(View.VISIBLE);
    }
}
