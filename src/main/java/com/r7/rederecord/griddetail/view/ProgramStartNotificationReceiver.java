/*
 * Shows a program-start reminder when its broadcast arrives. It reads the program name and
 * notification id from the intent extras and passes them to NotificationHelper with localized
 * ticker and description texts. Any exception, such as from missing extras, is logged through
 * Timber instead of being thrown.
 */
package com.r7.rederecord.griddetail.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.r7.rederecord.R;

import notification.NotificationHelper;
import timber.Timber;

public class ProgramStartNotificationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {
            Timber.Forest.a("Starting notification reminder service", new Object[0]);

            String programName = intent.getExtras().getString("programName");
            String description = context.getString(R.string.alerta_inicio_programa_desc);
            // A missing notificationIdParam extra yields 0.
            int notificationId = intent.getExtras().getInt("notificationIdParam");

            NotificationHelper.showNotification(context, context.getString(R.string.alerta_inicio_programa_ticker), programName, description, notificationId);
        } catch (Exception e) {
            Timber.Forest.c(e);
        }
    }
}
