/*
 * Hosts the login flow. When started with a provider extra it hands that provider to
 * MainController to begin login; otherwise it shows a closable dialog layout. Results from the
 * screens it launches reach onActivityResult, which sets STATUS_OK, STATUS_ERROR or STATUS_CANCEL
 * as the activity result or forwards any other code to the controller.
 */
package com.r7.sociallib.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.github.michelzanini.logger.Logger;
import com.r7.sociallib.R;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.model.Session;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static so MainController can read it; it is assigned again on each onCreate.
     */
    public static Logger R7Logger;

    private MainController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before the controller is built, since the MainController constructor reads
        // R7Logger.
        R7Logger = SocialLibUtil.getLogger(this);

        controller = new MainController(this);

        Bundle extras = getIntent().getExtras();

        // A missing extras bundle or a missing key yields null, which selects the dialog layout in
        // callActivity.
        LoginProviders provider = extras != null ? (LoginProviders) extras.getSerializable("r7_social_login") : null;

        callActivity(provider);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case LoginConstants.STATUS_OK:
                //Usuário logado.
                if (Session.exists(getApplicationContext())) {
                    setResult(LoginConstants.STATUS_OK);
                    finish();
                }
                break;
            case LoginConstants.STATUS_ERROR:
                setResult(LoginConstants.STATUS_ERROR);

                if (getResources().getBoolean(R.bool.r7sociallib_show_result_messages))
                    Toast.makeText(getApplicationContext(), R.string.r7sociallib_erro_login_message, Toast.LENGTH_SHORT)
                            .show();
                finish();
                break;
            case LoginConstants.STATUS_CANCEL:
                setResult(LoginConstants.STATUS_CANCEL);

                if (getResources().getBoolean(R.bool.r7sociallib_show_result_messages))
                    Toast.makeText(getApplicationContext(), R.string.r7sociallib_cancel_login_message,
                            Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other result code, such as those from the provider screens, goes to the
                // controller along with its request code.
                controller.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports STATUS_CANCEL and finishes before the default handling runs.
        controller.onFinishLogin(LoginConstants.STATUS_CANCEL);
        super.onBackPressed();
    }

    private void callActivity(LoginProviders provider) {
        if (provider != null)
            controller.onCreate(provider);
        else {
            // Without a provider no login starts; both the close text and the background act as
            // dismiss buttons.
            setContentView(R.layout.main_dialog_activity);

            findViewById(R.id.login_close_text_button).setOnClickListener(this);
            findViewById(R.id.background_login_activity).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_close_text_button || v.getId() == R.id.background_login_activity) {
            finish();
            // Zero animations make the dialog close without a transition.
            overridePendingTransition(0, 0);
        }
    }

}
