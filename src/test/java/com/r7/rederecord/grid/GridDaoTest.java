/*
 * Starts ContentServer once for the class and reads the weekly grid and one program's page through
 * GridDao on the test thread, without moving the calls off the main thread.
 */
package com.r7.rederecord.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import contentserver.ContentServer;

/** The week and a program page as the grid screens load them from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GridDaoTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Test
    public void weekFromMondayAndProgramPageKeepsTheGridEntry() {
        GridDao dao = GridDao.getInstance(RuntimeEnvironment.getApplication());
        GridEntity grid = dao.getGrid();

        assertEquals(7, grid.getDays().size());
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The week starts on Monday: Monday (2) gives 0, Saturday (7) gives 5, and Sunday (1)
        // wraps to 6 instead of -1.
        assertEquals(weekday == Calendar.SUNDAY ? 6 : weekday - 2, grid.getTodayIndex());

        // The second program of the first ordered day is fetched again as its own page; its hour
        // must carry over, and the page must list at least one day with schedule entries.
        GridProgramEntity listed = grid.getOrderedDay(0).getPrograms().get(1);
        GridProgramEntity page = dao.getProgram(listed);
        assertEquals(listed.getHour(), page.getHour());
        assertTrue(page.getSchedules().size() > 0);
        assertTrue(page.getSchedules().get(0).getSchedules().size() > 0);
    }
}
