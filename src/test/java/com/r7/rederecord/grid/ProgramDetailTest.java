/*
 * Tests ProgramDetailActivity, opened with a program id, against ContentServer. The open helper
 * builds the activity through setup and blocks until both the tab pager and the video list have
 * adapters, so each test starts from a loaded screen. The tests check the following cases: there
 * are three tabs and following a program is stored; the first video matches the newest one the DAO
 * returns; a pause and resume swaps in a new video adapter with the same first video; and a
 * reminder takes the hour of the row tapped.
 */
package com.r7.rederecord.grid;

import static com.r7.rederecord.grid.GridTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.Screens;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.grid.model.entity.ScheduleEntity;
import com.r7.rederecord.grid.view.ProgramDetailActivity;
import com.r7.rederecord.grid.view.ProgramDetailSchedulesAdapter;
import com.r7.rederecord.grid.view.ProgramDetailSchedulesFragment;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.dao.ProgramAlarmDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import contentserver.ContentServer;

/** A program's detail: about (follow), schedules and videos, loaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailTest {

    /**
     * Runs once before this class's tests; the class does not extend GridTestSupport, so it starts
     * the server itself.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    private static ActivityController<ProgramDetailActivity> open(String program) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra(ProgramDetailActivity.ARG_PROGRAM, program);
        ActivityController<ProgramDetailActivity> controller = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup();
        final ProgramDetailActivity activity = controller.get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The video list may not be inflated on early polls, so it is null-checked before the
        // cast, and the && order keeps those polls from throwing.
        waitFor(() -> pager.getAdapter() != null && activity.findViewById(R.id.video_list) != null
                && ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter() != null);
        return controller;
    }

    @Test
    public void detailShowsThreeTabsAndFollowIsSaved() throws Exception {
        ActivityController<ProgramDetailActivity> controller = open("107");
        ProgramDetailActivity activity = controller.get();

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(((ListView) activity.findViewById(R.id.schedule_list)).getAdapter().getCount() > 0);
        assertTrue(((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.follow_button).performClick();
        // The stored list is read only after pause and stop, so the follow must be persisted by
        // the time the activity has stopped.
        controller.pause().stop();

        assertTrue(MyProgramsDao.getInstance(activity).getPreferencesLocal().getPrograms().contains("107"));
    }

    @Test
    public void videosStartWithTheProgramsNewest() throws Exception {
        ProgramDetailActivity activity = open("107").get();
        // Asks the DAO directly for the program's newest video, to compare its id with the
        // adapter's first item.
        String newest = Screens.off(() -> VideosDao.getInstance(activity).getVideos("novelas/genesis", "0", "1")).get(0).getOriginalId();

        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.video_list);
        assertEquals(newest, ((VideosAdapter) videos.getAdapter()).getVideo(0).getOriginalId());
    }

    @Test
    public void comingBackListsTheProgramsNewestVideosAgain() throws Exception {
        ActivityController<ProgramDetailActivity> controller = open("107");
        final ProgramDetailActivity activity = controller.get();
        String newest = Screens.off(() -> VideosDao.getInstance(activity).getVideos("novelas/genesis", "0", "1")).get(0).getOriginalId();
        // Kept so the wait below can tell, by identity, when the resumed screen has set a new
        // adapter.
        final RecyclerView.Adapter first = ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter();

        controller.pause().resume();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter() != first);

        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.video_list);
        assertEquals(newest, ((VideosAdapter) videos.getAdapter()).getVideo(0).getOriginalId());
    }

    @Test
    public void aReminderTakesTheHourOfTheRowTapped() throws Exception {
        ProgramDetailActivity activity = open("108").get();
        // The last ProgramDetailSchedulesFragment found wins; if there is none, the argument read
        // below throws.
        ProgramDetailSchedulesFragment schedules = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgramDetailSchedulesFragment) {
                schedules = (ProgramDetailSchedulesFragment) f;
            }
        }
        // 22h15 on one day and 23h40 two days later: the rows hold different hours
        GridProgramEntity program = (GridProgramEntity) schedules.getArguments().get(ProgramDetailActivity.ARG_PROGRAM);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        // Tomorrow and three days on, so both schedule rows lie in the future whatever the time of
        // day.
        String first = day.format(new Date(System.currentTimeMillis() + 86400000L));
        String second = day.format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // Replaces the schedules in the fragment's own argument object and builds a new adapter on
        // it; the list on screen keeps its own adapter.
        program.setSchedules(Arrays.asList(
                new Gson().fromJson("{data:'" + first + "',dia_semana:'Sexta',horarios:['22h15']}", ScheduleEntity.class),
                new Gson().fromJson("{data:'" + second + "',dia_semana:'Domingo',horarios:['23h40']}", ScheduleEntity.class)));
        ProgramDetailSchedulesAdapter adapter = new ProgramDetailSchedulesAdapter(schedules, program);
        ListView list = (ListView) activity.findViewById(R.id.schedule_list);
        // Row 0 is kept and row 1 is bound after it, so a click handler that read the last bound
        // row would take 23h40 instead of 22h15.
        android.view.View firstRow = adapter.getView(0, null, list);
        adapter.getView(1, null, list);

        firstRow.findViewById(R.id.alert_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work queued by the dialog's positive button completes before
        // the alarm is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Parsed in the default zone; the alarm must fire ten minutes early, so for 22:15 tomorrow
        // the trigger is 22:05 tomorrow.
        long start = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(first + " 22:15").getTime();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(start - 10 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        // Stored reminders are keyed by the start in millis, the separator "_-_" and the program
        // id.
        assertTrue(ProgramAlarmDao.getInstance(activity).isChecked(start + "_-_108"));
    }
}
