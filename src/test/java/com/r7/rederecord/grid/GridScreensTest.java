/*
 * Drives the weekly program grid on two shells against ContentServer, which GridTestSupport
 * starts. The tablet test pins the local clock to 16:30, opens MainActivity with the grid flag,
 * and checks that the seven-page pager sits on today's page with the live row flagged. The phone
 * test opens the grid from HomeActivity's drawer item and taps a day title in the indicator. Both
 * tests wait on todayPage, which StartReminderTest also uses to find the loaded page.
 */
package com.r7.rederecord.grid;

import static com.r7.rederecord.grid.GridTestSupport.pinLocalTime;
import static com.r7.rederecord.grid.GridTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.grid.view.GridDayPageFragment;
import com.r7.rederecord.grid.view.GridFragment;
import com.r7.rederecord.grid.view.MaterialGridFragment;
import com.r7.rederecord.grid.view.ProgramsAdapter;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


/**
 * The week of the content stand-in on both shells: opened from the banner path on the tablet and
 * from the drawer on the phone, on today's page with the program on air marked; a tap on a day's
 * title selects its page.
 */
@RunWith(RobolectricTestRunner.class)
public class GridScreensTest extends GridTestSupport {

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletOpensGridOnTodayWithLiveMarker() throws Exception {
        // Pins the default time zone so local time reads 16:30; the expected live hours below are
        // written for that time.
        pinLocalTime(16, 30);
        GridTestSupport.signPackage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.OPEN_GRID_PARAM, true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The day pages load on worker threads, so the main looper is run until today's page
        // exists and its list has an adapter.
        waitFor(() -> todayPage(activity) != null);

        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(current instanceof GridFragment);
        ViewPager pager = (ViewPager) current.getView().findViewById(R.id.viewpager);
        assertEquals(7, pager.getAdapter().getCount());
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Pages run Monday to Sunday. DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so weekday -
        // 2 maps Monday to 0 and Saturday (7) to 5, and Sunday is set to 6 by hand; on a Wednesday
        // (4) the pager must sit on page 2.
        assertEquals(weekday == Calendar.SUNDAY ? 6 : weekday - 2, pager.getCurrentItem());

        ListView list = (ListView) todayPage(activity).getView().findViewById(R.id.program_list);
        ProgramsAdapter adapter = (ProgramsAdapter) list.getAdapter();
        // A row built fresh for the adapter's live position must show its live flag.
        View live = adapter.getView(adapter.getLiveProgramPosition(), null, list);
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_flag).getVisibility());
        // 16:30: the afternoon soap on weekdays, Saturday's 16h00 show, Sunday's 15h30 show
        assertEquals(weekday == Calendar.SUNDAY ? "15h30" : weekday == Calendar.SATURDAY ? "16h00" : "14h30",
                adapter.getItem(adapter.getLiveProgramPosition()).getHour());
    }

    @Test
    public void phoneDrawerOpensGridAndADayTitleSelectsItsPage() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.setMenuItem(HomeActivity.GRID_MENU_ITEM);
        waitFor(() -> todayPage(activity) != null);

        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(current instanceof MaterialGridFragment);
        ViewPager pager = (ViewPager) current.getView().findViewById(R.id.viewpager);
        assertEquals(7, pager.getAdapter().getCount());

        // the indicator's tabs: one title a day
        ViewGroup tabs = (ViewGroup) ((ViewGroup) current.getView().findViewById(R.id.pager_indicator)).getChildAt(0);
        // Picks the page three ahead of the current one, wrapping at seven, so the click below has
        // to change the selection; from page 5 it picks (5 + 3) % 7 = 1.
        int day = (pager.getCurrentItem() + 3) % 7;
        TextView title = (TextView) tabs.getChildAt(day);
        assertEquals(pager.getAdapter().getPageTitle(day).toString(), title.getText().toString());
        title.performClick();
        assertEquals(day, pager.getCurrentItem());
    }

    /** Today's day page once its list is shown. */
    static GridDayPageFragment todayPage(android.support.v4.app.FragmentActivity activity) {
        // Formatted in the default zone, so after pinLocalTime this is the pinned zone's date, in
        // the same form as DayEntity.getDate.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A page counts only once it is resumed, has a view, holds today's DayEntity under
            // ARG_DAY and its program list has an adapter.
            if (f instanceof GridDayPageFragment && f.isResumed() && f.getView() != null
                    && today.equals(((com.r7.rederecord.grid.model.entity.DayEntity) f.getArguments().get(GridDayPageFragment.ARG_DAY)).getDate())
                    && ((ListView) f.getView().findViewById(R.id.program_list)).getAdapter() != null) {
                return (GridDayPageFragment) f;
            }
        }
        // Null while no page qualifies yet, which keeps waitFor polling.
        return null;
    }
}
