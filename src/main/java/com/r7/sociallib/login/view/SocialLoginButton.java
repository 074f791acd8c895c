/*
 * Provides a button that opens the social login screen for a provider named in its XML attributes.
 * Each constructor reads that provider attribute where there is one, then installs a click
 * listener and a background drawable, both looked up through LoginProviders. A click launches
 * MainActivity for a result and passes the provider as an intent extra.
 */
package com.r7.sociallib.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.r7.sociallib.R;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.main.MainActivity;

public class SocialLoginButton extends Button {
    private String provider;

    public SocialLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        // The context must be an Activity, or this cast throws ClassCastException.
        init((Activity) context);
    }

    public SocialLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        init((Activity) context);
    }

    public SocialLoginButton(Context context) {
        super(context);
        // No attributes are parsed here, so provider is still null when init looks it up.
        init((Activity) context);
    }

    public void init(Activity activity) {
        // The attribute constructors run this after parseAttributes, so the lookup sees the XML
        // value.
        setOnClickListener(new LoginClickListener(activity, LoginProviders.getByName(provider)));
        setBackgroundResource(LoginProviders.getByName(provider).getResource());
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.com_r7_sociallib_login);

        provider = a.getString(R.styleable.com_r7_sociallib_login_provider);

        a.recycle();
    }

    private class LoginClickListener implements OnClickListener {

        private LoginProviders provider;
        private Activity activity;

        public LoginClickListener(Activity activity, LoginProviders provider) {
            this.provider = provider;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (provider != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("r7_social_login", provider);
                // The provider's code doubles as the request code, so the calling activity can
                // tell which provider's result comes back.
                activity.startActivityForResult(intent, provider.getCode());
            }
        }

    }

}
