/*
 * Each call to appLaunched counts one launch. All state lives in one private SharedPreferences
 * file, which the dialog's button listeners write as well, so a choice made in the dialog takes
 * effect on the next call. Once DONT_SHOW_AGAIN is true, appLaunched returns before reading or
 * writing anything else.
 */
package com.r7.rederecord.appirate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.r7.rederecord.R;

/**
 * Rating prompt. Each launch is counted in the "appirater" preferences, where the first launch
 * date is kept as well. Once the app has been launched LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since the first launch, a dialog asks for a rating: "Rate"
 * opens the store, "Later" starts the count and the days again, "No, thanks" stops the prompt for
 * good (as does "Rate").
 */
public class Appirater {

    static final String PREFERENCES = "appirater";
    static final String LAUNCH_COUNT = "launch_count";
    static final String FIRST_LAUNCH_DATE = "first_launch_date";
    static final String DONT_SHOW_AGAIN = "dont_show_again";

    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    /**
     * One day in milliseconds, held as a long so the threshold sum in appLaunched is done in long
     * arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private Appirater() {
    }

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }

        long now = System.currentTimeMillis();
        // The count includes this launch, so the fifth call sees 5.
        long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH_DATE, 0);
        // Zero means no date has been stored yet, so the first call records the current time.
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        // Both values are saved on every call, before the check, so the count keeps rising past
        // the threshold.
        prefs.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH_DATE, firstLaunch).commit();

        // Both conditions must hold. Example: first launch on day 0, fifth launch on day 1 gives
        // no prompt, and a sixth launch on day 3 or later does. A dialog closed without pressing a
        // button changes nothing, so it appears again on the next call.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && now >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.appirater_title)
                .setMessage(R.string.appirater_message)
                .setPositiveButton(R.string.appirater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before the store is opened, so the prompt stops
                        // even if opening the store fails.
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                        Uri market = Uri.parse("market://details?id=" + context.getPackageName());
                        // If no installed app handles the market scheme, startActivity throws
                        // ActivityNotFoundException and the Play web page is opened instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, market));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNeutralButton(R.string.appirater_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting both values restarts the wait: five more launches and three
                        // more days from now.
                        prefs.edit().putLong(LAUNCH_COUNT, 0)
                                .putLong(FIRST_LAUNCH_DATE, System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton(R.string.appirater_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the flag is set; the count and date stay as they are but are no
                        // longer read.
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
