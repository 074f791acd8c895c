/*
 * Robolectric tests for the push SDK. They cover registration messages that pass from the
 * broadcast receiver to the SDK's intent service, the configuration check, and the alert activity
 * whose buttons add entries to the static Jalrolio.pushNotifications list. They also check the
 * notification tap that relaunches the app. Because that list is static, setUp clears it, so each
 * test's get(0) is the entry that test produced.
 */
package com.jalrolio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JalrolioPushTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Jalrolio.pushNotifications.clear();
    }

    /** GCM's broadcast reaches the SDK's declared receiver, which starts the SDK's service. */
    private Intent deliver(Intent gcm) {
        // setPackage limits the broadcast to this app, so only its declared receiver gets it;
        // idling the main looper makes the receiver run now.
        app.sendBroadcast(gcm.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Services that are not the SDK's are skipped until the service the receiver started is
        // found.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!JalrolioGCMIntentService.class.getName().equals(started.getComponent().getClassName()));
        // handleIntent runs the intent service's work synchronously, so the assertions that follow
        // see its effects.
        Robolectric.buildIntentService(JalrolioGCMIntentService.class, started).create().handleIntent();
        return started;
    }

    @Test
    public void registrationIsLoggedAndMarkedOnServer() {
        // The registration id is stored both by the SDK and by GCMRegistrar, and the app is marked
        // as registered on the server.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));

        assertEquals("reg-1", Jalrolio.getGCMRegId());
        assertEquals("reg-1", GCMRegistrar.getRegistrationId(app));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        // An "unregistered" extra holding the package name clears the stored id to "" and removes
        // the server mark.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));

        assertEquals("", GCMRegistrar.getRegistrationId(app));
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void sdkPushStaysOffWithoutItsNotificationIcon() throws Exception {
        // As at install, the permissions the manifest requests are granted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The manifest passes the SDK's checks (receiver, permissions, alert theme); the app ships
        // no ic_stat_gcm, so the SDK's own push notifications stay off and say why.
        assertFalse(JalrolioGCMUtilities.checkGCMPermissions(app, "sender-1"));
        assertFalse(JalrolioGCMUtilities.validGCMConfiguration);
        // exceptionMessage is also the assertion message, so a failure prints the SDK's reason.
        assertTrue(JalrolioGCMUtilities.exceptionMessage, JalrolioGCMUtilities.exceptionMessage.contains("ic_stat_gcm"));
    }

    private AlertDialog alert(String message, String view, String launch) {
        Intent intent = new Intent(app, JalrolioPushAlertActivity.class)
                .putExtra("com.jalrolio.sdk.ALERT_MESSAGE_TEXT", message)
                .putExtra("com.jalrolio.sdk.ALERT_TITLE_TEXT", "Record")
                .putExtra("com.jalrolio.sdk.ALERT_VIEWBUTTON_TEXT", view)
                .putExtra("com.jalrolio.sdk.ALERT_CLOSE_BUTTON_TEXT", "Fechar")
                .putExtra("com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME", launch);
        // setup drives the activity through to resumed, which is where its dialog is shown; the
        // latest dialog is the one it opened.
        Robolectric.buildActivity(JalrolioPushAlertActivity.class, intent).setup();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void alertLinkOpensThePageAndReportsTheWholeMessage() {
        AlertDialog dialog = alert("Novo episódio", "Assistir", "http://localhost/ep/1");

        // In this alert the negative button carries the view text and the positive button carries
        // the close text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/ep/1", opened.getDataString());
        // For a URL target the recorded message is the alert text, view text and URL joined with
        // single spaces, and true marks it as viewed.
        assertArrayEquals(new Object[]{"Novo episódio Assistir http://localhost/ep/1", true},
                Jalrolio.pushNotifications.get(0));
    }

    @Test
    public void alertViewForAnAppNotInstalledReportsTheMessageViewed() {
        AlertDialog dialog = alert("Baixe o app", "Ver", "com.example.notinstalled");

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // When the target is a package that is not installed, only the alert text is recorded,
        // still marked as viewed.
        assertArrayEquals(new Object[]{"Baixe o app", true},
                Jalrolio.pushNotifications.get(0));
    }

    @Test
    public void alertCloseReportsTheMessageNotViewed() {
        AlertDialog dialog = alert("Bem-vindo", null, app.getPackageName());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new Object[]{"Bem-vindo", false}, Jalrolio.pushNotifications.get(0));
    }

    @Test
    public void notificationTapRelaunchesTheApp() {
        Intent tap = new Intent(app, JalrolioNotificationReceiver.class)
                .putExtra(app.getPackageName() + ".launchFromNotification", true);
        Robolectric.buildActivity(JalrolioNotificationReceiver.class, tap).setup();

        Intent launched = shadowOf(app).getNextStartedActivity();
        // The tap opens the splash screen and passes on the launchFromNotification flag.
        assertEquals("com.r7.rederecord.splash.view.SplashActivity", launched.getComponent().getClassName());
        assertTrue(launched.getBooleanExtra(app.getPackageName() + ".launchFromNotification", false));
    }
}
