/*
 * Checks NotificationActivity against the rows stored through the application's database helper.
 * With no rows, the screen shows the empty message. Stored notifications are listed newest first,
 * and every shown row is marked read. A long press adds a delete bar to the container, and
 * clicking the bar deletes the selected row. A selection left at pause is dropped on return, so
 * only a row picked afterwards is deleted. The @After method empties the table because the
 * database persists between tests.
 */
package com.r7.rederecord.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.r7.rederecord.R;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.notifications.model.NotificationEntity;
import com.r7.rederecord.notifications.view.NotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /** The database outlives a test: each one starts with no notifications. */
    @After
    public void deleteNotifications() {
        RuntimeExceptionDao<NotificationEntity, String> dao =
                RecordApplication.getDatabaseHelper().getRuntimeExceptionDao(NotificationEntity.class);
        // Every row returned by queryForAll is deleted in one call, so the table is empty again
        // for the next test.
        dao.delete(dao.queryForAll());
    }

    @Test
    public void listsNewestFirstMarksShownRowsReadAndDeletesTheSelectedOne() {
        RuntimeExceptionDao<NotificationEntity, String> dao =
                RecordApplication.getDatabaseHelper().getRuntimeExceptionDao(NotificationEntity.class);

        // No notifications yet: the screen says so.
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The empty state is the container's first child: a LinearLayout whose first TextView
        // holds the first empty-message string.
        LinearLayout emptyView = (LinearLayout) ((LinearLayout) empty.findViewById(R.id.notificacoes_container)).getChildAt(0);
        assertEquals(empty.getString(R.string.notificacao_vazio_1), ((TextView) emptyView.getChildAt(0)).getText().toString());

        // The dates are 1000000 and 5000000 ms; the later date is the newer one, so row "2" is
        // expected at the top.
        dao.create(notification("1", "Jornal da Record", "Começa agora", 1000000L));
        dao.create(notification("2", "Cidade Alerta", "Ao vivo", 5000000L));
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lista_notificacoes);
        // Rows become child views only after a measure and layout pass, so the list is laid out
        // before its children are read.
        layout(list);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("Cidade Alerta", ((TextView) newest.findViewById(R.id.notificacao_item_canal)).getText().toString());
        assertEquals("Ao vivo", ((TextView) newest.findViewById(R.id.notificacao_item_titulo)).getText().toString());
        assertEquals("Jornal da Record", ((TextView) list.getChildAt(1).findViewById(R.id.notificacao_item_canal)).getText().toString());
        // Both rows were displayed, so both are expected to be stored as read.
        assertTrue(dao.queryForId("1").isRead());
        assertTrue(dao.queryForId("2").isRead());

        // A long press selects the row and shows the delete bar under the list; the bar deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 0, 0);
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.notificacoes_container);
        // Child 1 of the container is the delete bar added by the long press.
        container.getChildAt(1).performClick();
        assertNull(dao.queryForId("2"));
        assertEquals(1, dao.countOf());
        layout(list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Jornal da Record", ((TextView) list.getChildAt(0).findViewById(R.id.notificacao_item_canal)).getText().toString());
        // The container is back to only the list, so the delete bar is removed once its delete has
        // run.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aSelectionLeftBehindOnPauseIsNotDeletedOnReturn() {
        RuntimeExceptionDao<NotificationEntity, String> dao =
                RecordApplication.getDatabaseHelper().getRuntimeExceptionDao(NotificationEntity.class);
        dao.create(notification("1", "Jornal da Record", "Começa agora", 1000000L));
        dao.create(notification("2", "Cidade Alerta", "Ao vivo", 5000000L));
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.lista_notificacoes);
        layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);

        // Back on the screen the rows show no selection, so none is pending: only the row picked
        // now is deleted.
        controller.pause().resume();
        layout(list);
        LinearLayout container = (LinearLayout) controller.get().findViewById(R.id.notificacoes_container);
        // After resume the container has only the list, so no delete bar is left from the earlier
        // selection.
        assertEquals(1, container.getChildCount());
        // Position 1 is now the older row, id "1"; only it is deleted, and row "2" from the
        // earlier selection survives.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        container.getChildAt(1).performClick();
        assertNull(dao.queryForId("1"));
        assertEquals("Cidade Alerta", dao.queryForId("2").getTitle());
    }

    private static NotificationEntity notification(String id, String title, String description, long time) {
        // Builds an unsaved entity whose date is the given epoch milliseconds; the date alone
        // decides the list order.
        NotificationEntity n = new NotificationEntity();
        n.setId(id);
        n.setTitle(title);
        n.setDescription(description);
        n.setDate(new Date(time));
        return n;
    }

    private static void layout(ListView list) {
        // Exact specs of 480x800 give the list a fixed size, so it creates child views for its
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
