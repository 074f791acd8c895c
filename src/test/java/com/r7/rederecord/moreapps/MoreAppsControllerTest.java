/*
 * Checks MoreAppsController against RecordingView, which keeps what the controller tells the view.
 * Built while ServerDown is open, the controller's first load reports R.string.error_server,
 * renders nothing and leaves the progress bar hidden. A later loadMoreApps call, made after the
 * server is back, renders three apps with their names and links.
 */
package com.r7.rederecord.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.moreapps.controller.MoreAppsController;
import com.r7.rederecord.moreapps.model.entity.R7AppLink;
import com.r7.rederecord.moreapps.model.rest.MoreAppsRestClient;
import com.r7.rederecord.moreapps.view.MoreAppsView;
import com.r7.rederecord.voting.Await;
import com.r7.rederecord.voting.ServerDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsControllerTest {

    @Test
    public void failedLoadOffersRetryAndTheRetryShowsTheList() throws Exception {
        RecordingView view = new RecordingView();
        MoreAppsController controller;
        try (ServerDown down = new ServerDown()) {
            // Nothing else is called before the error is awaited, so the constructor itself is
            // expected to start the first load.
            controller = new MoreAppsController(view,
                    NMRestClient.getInstance(RuntimeEnvironment.getApplication()).getRestService(MoreAppsRestClient.class));
            // Waiting inside the block keeps the server down until the failure has reached the
            // view.
            Await.until(() -> view.error != 0);
        }
        assertEquals(R.string.error_server, view.error);
        assertNull(view.apps);
        assertFalse(view.progress);

        // The retry runs after the ServerDown block has closed, so this load is expected to
        // succeed.
        controller.loadMoreApps();
        Await.until(() -> view.apps != null);
        assertEquals(3, view.apps.size());
        assertEquals("Record News", view.apps.get(1).getName());
        assertEquals("http://localhost:" + ServerDown.PORT + "/apps/record-news", view.apps.get(1).getUrl());
    }

    /**
     * Each callback overwrites one field with its latest value; error stays 0 and apps stays null
     * until set, which the awaits above rely on.
     */
    static class RecordingView implements MoreAppsView {
        int error;
        boolean progress;
        List<R7AppLink> apps;

        @Override public void showErrorMessage(int messageRes) { error = messageRes; }
        @Override public void showProgressBar() { progress = true; }
        @Override public void hideProgressBar() { progress = false; }
        @Override public void renderList(List<R7AppLink> r7AppLinks) { apps = r7AppLinks; }
    }
}
