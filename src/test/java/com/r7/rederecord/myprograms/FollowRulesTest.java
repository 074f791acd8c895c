/*
 * Checks the queue rules of MyProgramPreferences and their persistence through MyProgramsDao.
 * Unfollowing a program that is still queued for insert cancels that insert. Saving turns the
 * insert queue into the saved program list. On a reloaded selection, re-following a saved program
 * queues nothing, and unfollowing it queues a delete that the next save applies.
 */
package com.r7.rederecord.myprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Follow and unfollow only queue changes; saving keeps the followed programs and clears the
 * queues.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowRulesTest {

    /**
     * Only the id matters to the assertions; the title and the last field are derived from it so
     * each program is distinct.
     */
    private static MyProgram program(String id) {
        return new MyProgram(id, "Programa " + id, null, "ed" + id);
    }

    @Test
    public void savedSelectionKeepsFollowedProgramsOnly() {
        MyProgramsDao dao = MyProgramsDao.getInstance(RuntimeEnvironment.getApplication());
        MyProgramPreferences prefs = new MyProgramPreferences();
        prefs.addItemToInsert(program("1"));
        prefs.addItemToInsert(program("2"));
        prefs.addItemToInsert(program("3"));
        // Program 3 is dropped from the insert queue instead of being added to the delete queue,
        // as the next two assertions show.
        prefs.addItemToDelete(program("3"));
        assertEquals(Arrays.asList("1", "2"), prefs.getProgramsToInsert());
        assertTrue(prefs.getProgramsToDelete().isEmpty());
        dao.savePreferencesLocal(prefs);

        MyProgramPreferences saved = dao.getPreferencesLocal();
        assertEquals(Arrays.asList("1", "2"), saved.getPrograms());

        // Program 1 is already saved, so following it again leaves the insert queue empty, while
        // unfollowing saved program 2 queues its delete.
        saved.addItemToInsert(program("1"));
        saved.addItemToDelete(program("2"));
        assertTrue(saved.getProgramsToInsert().isEmpty());
        assertEquals(Arrays.asList("2"), saved.getProgramsToDelete());
        dao.savePreferencesLocal(saved);

        // Reading back through the DAO shows that the second save applied the delete, leaving only
        // program 1.
        assertEquals(Arrays.asList("1"), dao.getPreferencesLocal().getPrograms());
    }
}
