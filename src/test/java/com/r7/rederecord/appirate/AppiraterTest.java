/*
 * Tests the rating prompt's rules through Appirater.appLaunched on a Robolectric activity. The
 * tests simulate time by rewriting the stored first-launch time in Appirater's preferences. The
 * prompt needs both enough launches and enough days to appear. Its negative button turns it off
 * for good, while the neutral button starts both counts again.
 */
package com.r7.rederecord.appirate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppiraterTest {

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /** One launch; the prompt it shows, if any. */
    private AlertDialog launch() {
        Dialog before = ShadowDialog.getLatestDialog();
        Appirater.appLaunched(activity);
        ShadowLooper.idleMainLooper();
        Dialog after = ShadowDialog.getLatestDialog();
        // Only a dialog that was not the latest one before the launch counts; idling the looper
        // first lets a posted dialog appear.
        return after != before ? (AlertDialog) after : null;
    }

    /** Moves the stored first launch back, as if that many days had passed. */
    private void daysPass(int days) {
        SharedPreferences prefs = activity.getSharedPreferences(Appirater.PREFERENCES, Context.MODE_PRIVATE);
        long first = prefs.getLong(Appirater.FIRST_LAUNCH_DATE, 0);
        // 24L keeps the product in long arithmetic; 30 days is 2,592,000,000 ms, which exceeds the
        // int maximum of 2,147,483,647.
        prefs.edit().putLong(Appirater.FIRST_LAUNCH_DATE, first - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void promptNeedsBothTheLaunchesAndTheDays() {
        // LAUNCHES_UNTIL_PROMPT + 2 launches with no time passed still show nothing, because the
        // days condition is not yet met.
        for (int i = 0; i < Appirater.LAUNCHES_UNTIL_PROMPT + 2; i++) {
            assertNull(launch());
        }
        daysPass(Appirater.DAYS_UNTIL_PROMPT);

        AlertDialog prompt = launch();
        assertTrue(prompt != null);
        prompt.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        daysPass(30);
        // After the negative button, no prompt appears even 30 days later.
        assertNull(launch());
    }

    @Test
    public void laterStartsTheCountAgain() {
        for (int i = 1; i < Appirater.LAUNCHES_UNTIL_PROMPT; i++) {
            launch();
        }
        daysPass(Appirater.DAYS_UNTIL_PROMPT);
        // LAUNCHES_UNTIL_PROMPT - 1 launches plus this one reach the count, and the days have
        // passed, so the prompt shows here.
        launch().getButton(Dialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        daysPass(Appirater.DAYS_UNTIL_PROMPT);
        for (int i = 1; i < Appirater.LAUNCHES_UNTIL_PROMPT; i++) {
            assertNull(launch());
        }
        // Even with the days passed again, the prompt returns only on the LAUNCHES_UNTIL_PROMPT-th
        // launch after the neutral button.
        assertFalse(launch() == null);
    }
}
