/*
 * Opens HomeActivity's more-apps menu item with ContentServer started, waits for the apps
 * RecyclerView to show three rows, and checks that clicking the second row starts an ACTION_VIEW
 * intent for that app's link on the local port.
 */
package com.r7.rederecord.moreapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.voting.Await;
import com.r7.rederecord.voting.ServerDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** Phone drawer "Mais aplicativos": the apps of /v1/apps, a tap opens the app's link. */
@RunWith(RobolectricTestRunner.class)
public class MaterialMoreAppsFragmentTest {

    @Test
    public void tappedAppOpensItsLink() throws Exception {
        ContentServer.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.setMenuItem(HomeActivity.MORE_APPS_MENU_ITEM);

        // The list view exists only after the menu switch has taken effect, so it is awaited
        // before it is cast and then waited on for its adapter and three children.
        Await.until(() -> activity.findViewById(R.id.apps_list) != null);
        final RecyclerView apps = (RecyclerView) activity.findViewById(R.id.apps_list);
        Await.until(() -> apps.getAdapter() != null && apps.getChildCount() == 3);
        assertEquals("Record News", ((TextView) apps.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        // Drains the queue of started activities so that the next intent read after the click is
        // the one the row started, not one left over from the shell's startup.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts of the shell
        }
        apps.getChildAt(1).performClick();

        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is built from localhost and ServerDown.PORT, the same port the app
        // list was loaded from.
        assertEquals("http://localhost:" + ServerDown.PORT + "/apps/record-news", link.getDataString());
    }
}
