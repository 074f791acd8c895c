/*
 * Checks QueueManagerDao as a queue kept in the application database. Items come out oldest first,
 * each is handed out only once, and hasItemByOperation turns false once both items are taken.
 */
package com.r7.rederecord.commom.queuemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.r7.rederecord.commom.queuemanager.dao.QueueManagerDao;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueueManagerDaoTest {

    @Test
    public void queueHandsOutOldestItemOnceThroughTheApplicationDatabase() throws Exception {
        QueueManagerDao dao = QueueManagerDao.getInstance(RuntimeEnvironment.getApplication());
        dao.beginTransaction();
        QueueItemEntity first = new QueueItemEntity(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE);
        first.setBody("{\"a\":1}");
        dao.create(first);
        // The short pause separates the two creations in time, so the expected order of a before b
        // does not depend on equal timestamps.
        Thread.sleep(5);
        QueueItemEntity second = new QueueItemEntity(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE);
        second.setBody("{\"b\":2}");
        dao.create(second);

        assertTrue(dao.hasItemByOperation(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE));
        assertEquals("{\"a\":1}", dao.getNext().getBody());
        assertEquals("{\"b\":2}", dao.getNext().getBody());
        // getNext returns null once the queue is empty, because the two items already handed out
        // are not returned again.
        assertNull(dao.getNext());
        assertFalse(dao.hasItemByOperation(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE));
        dao.endTransaction();
    }
}
