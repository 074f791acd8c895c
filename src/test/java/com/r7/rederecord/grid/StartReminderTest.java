/*
 * Opens the tablet grid at a pinned 16:30, finds today's 19h45 row through
 * GridScreensTest.todayPage and toggles its reminder twice. The first tap, once the dialog is
 * confirmed, must schedule an alarm and mark the row's key in ProgramAlarmDao. Firing that alarm
 * must yield exactly one notification. The second tap, with no dialog, must remove the alarm, the
 * notification and the key.
 */
package com.r7.rederecord.grid;

import static com.r7.rederecord.grid.GridTestSupport.pinLocalTime;
import static com.r7.rederecord.grid.GridTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.grid.view.GridDayPageFragment;
import com.r7.rederecord.grid.view.ProgramsAdapter;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.myprograms.model.dao.ProgramAlarmDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * From the grid list: confirming sets an alarm ten minutes before the start, the alarm makes the
 * receiver post the notification, and a second tap cancels alarm and stored state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StartReminderTest extends GridTestSupport {

    @Test
    public void reminderFiresTenMinutesBeforeAndTapAgainCancels() throws Exception {
        // At 16:30 both the 19h45 start and its 19h35 alarm are still ahead today.
        pinLocalTime(16, 30);
        GridTestSupport.signPackage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.OPEN_GRID_PARAM, true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> GridScreensTest.todayPage(activity) != null);
        GridDayPageFragment page = GridScreensTest.todayPage(activity);
        ListView list = (ListView) page.getView().findViewById(R.id.program_list);
        ProgramsAdapter adapter = (ProgramsAdapter) list.getAdapter();
        // Linear search for the 19h45 row; if the list has none, getItem runs past the end and the
        // test fails.
        int evening = 0;
        while (!"19h45".equals(adapter.getItem(evening).getHour())) {
            evening++;
        }
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        String key = adapter.getItem(evening).getKey(today);
        // One freshly built row supplies the toggle, and that same view is clicked both times.
        View toggle = adapter.getView(evening, null, list).findViewById(R.id.action_image);

        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmation's queued work run before the alarm is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long start = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(today + " 19:45").getTime();
        // 19:45 minus 10 * 60 * 1000 ms gives 19:35 today.
        assertEquals(start - 10 * 60 * 1000, alarm.getTriggerAtMs());
        assertTrue(ProgramAlarmDao.getInstance(activity).isChecked(key));

        alarms.fireAlarm(alarm);
        // Runs the main looper so the receiver reached by the fired alarm posts its notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // The cancel path needs no confirmation: no dialog button is clicked before the checks.
        toggle.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(ProgramAlarmDao.getInstance(activity).isChecked(key));
    }
}
