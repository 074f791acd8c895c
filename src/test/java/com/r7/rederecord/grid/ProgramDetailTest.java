package com.r7.rederecord.grid;

import static com.r7.rederecord.grid.GridTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.grid.view.ProgramDetailActivity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import contentserver.ContentServer;

/** A program's detail: about (follow), schedules and videos, loaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Test
    public void detailShowsThreeTabsAndFollowIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra(ProgramDetailActivity.ARG_PROGRAM, "107");
        ActivityController<ProgramDetailActivity> controller = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup();
        final ProgramDetailActivity activity = controller.get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && activity.findViewById(R.id.video_list) != null
                && ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter() != null);

        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((ListView) activity.findViewById(R.id.schedule_list)).getAdapter().getCount() > 0);
        assertTrue(((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.follow_button).performClick();
        controller.pause().stop();

        assertTrue(MyProgramsDao.getInstance(activity).getPreferencesLocal().getPrograms().contains("107"));
    }
}
