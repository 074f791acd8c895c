/*
 * Exercises VotingController with real REST clients against the content server on port 8089, and a
 * RecordingView that stores every callback. loadVotingSections ends in the options list, the
 * result image, or a generic message. fetchCaptcha ends in updateCaptcha, and submitCaptcha either
 * reports success or shows an error dialog and issues a new captcha. Answers land on the main
 * looper, so each step waits with Await.until on a RecordingView field. ServerDown makes requests
 * fail, and serveVotingStatus restarts the server on edited data; restoreServer brings back the
 * default data after every test.
 */
package com.r7.rederecord.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.rest.CaptchaRestClient;
import com.r7.rederecord.commom.rest.FormRestClient;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.commom.rest.VotingRestClient;
import com.r7.rederecord.voting.rest.model.Captcha;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.r7.rederecord.voting.rest.model.VotingStatus;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import contentserver.ContentServer;

/** The controller against the content server stand-in: form, captcha, vote. */
@RunWith(RobolectricTestRunner.class)
public class VotingControllerTest {

    /**
     * Same port as ServerDown.PORT, which stops and restarts the server the controller talks to.
     */
    private static final int PORT = 8089;
    /**
     * Key in snippets.json whose first "itens" entry holds the id and show_result fields that
     * serveVotingStatus rewrites.
     */
    private static final String STATUS_SNIPPET = "5914b63ccba42f1ed500001e";

    /**
     * A fresh recorder per test instance, so counts start at 0 and references at null.
     */
    private final RecordingView view = new RecordingView();
    private VotingController controller;

    @Before
    public void setUp() {
        ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        controller = new VotingController(view, SnippetsRestClient.getInstance(context),
                FormRestClient.getInstance(context), CaptchaRestClient.getInstance(context),
                VotingRestClient.getInstance(context));
    }

    @Test
    public void wrongCodeIsRefusedAndANewCaptchaComes() throws Exception {
        openFormAndCaptcha();
        // The code the server issued for the latest captcha, so the test can type a right or a
        // wrong answer.
        String issued = ContentServer.lastCaptchaCode();

        // Appending "9" guarantees the submitted code differs from the issued one.
        controller.submitCaptcha(issued + "9", view.options.alternatives.get(0).idt);
        // A refused code causes a second updateCaptcha, so waiting for captchas == 2 waits for the
        // refusal.
        Await.until(() -> view.captchas == 2);

        assertEquals(R.string.error_invalid_captcha, view.dialog);
        assertTrue(view.refresh);
        // message stays null, which shows the refused vote produced no success text.
        assertNull(view.message);
        // the new captcha takes the right code
        controller.submitCaptcha(ContentServer.lastCaptchaCode(), view.options.alternatives.get(0).idt);
        Await.until(() -> view.message != null);
        assertEquals(R.string.voting_success, (int) view.message);
    }

    @Test
    public void refreshIssuesAnotherCaptchaAndTheOldOneIsRefused() throws Exception {
        openFormAndCaptcha();
        Captcha first = view.captcha;
        String firstCode = ContentServer.lastCaptchaCode();

        controller.fetchCaptcha();
        Await.until(() -> view.captchas == 2);
        assertTrue(view.refresh);
        // The hard field of the replacement image differs from the first one's.
        assertFalse(first.hard.equals(view.captcha.hard));

        // the code of the replaced image no longer counts (unless the new one happens to match)
        if (!firstCode.equals(ContentServer.lastCaptchaCode())) {
            controller.submitCaptcha(firstCode, view.options.alternatives.get(1).idt);
            // The refusal again brings a new captcha, the third in this test.
            Await.until(() -> view.captchas == 3);
            assertEquals(R.string.error_invalid_captcha, view.dialog);
        }
    }

    @Test
    public void captchaThatCannotBeFetchedEndsTheProgress() throws Exception {
        openFormAndCaptcha();
        // ServerDown stops the server and drops every connection on its port; closing it at the
        // end of the block starts the server again.
        try (ServerDown down = new ServerDown()) {
            controller.fetchCaptcha();
            // A failed fetch must still switch the progress off, or this wait times out.
            Await.until(() -> !view.progress);
        }
        // Still one captcha, so a failed fetch does not call updateCaptcha.
        assertEquals(1, view.captchas);
    }

    @Test
    public void closedVotingShowsTheResultImageWhenTheSnippetSaysSo() throws Exception {
        // With id "encerrada" and show_result "sim", the test expects the result image rather than
        // the options.
        serveVotingStatus("encerrada", "sim");
        controller.loadVotingSections();
        Await.until(() -> view.result != null);
        assertTrue(view.result.itens.get(0).urlImageResult.endsWith("/img/resultado-roca.png"));
        assertNull(view.options);
    }

    @Test
    public void closedVotingWithoutResultShowsTheMessageWithLogo() throws Exception {
        // With show_result "nao", the closed voting is expected to show the generic message
        // together with the logo.
        serveVotingStatus("encerrada", "nao");
        controller.loadVotingSections();
        Await.until(() -> view.message != null);
        assertEquals(R.string.no_voting_available, (int) view.message);
        assertTrue(view.logo);
        assertNull(view.result);
    }

    @Test
    public void unreachableServerShowsTheMessageWithoutLogo() throws Exception {
        try (ServerDown down = new ServerDown()) {
            controller.loadVotingSections();
            Await.until(() -> view.message != null);
        }
        assertEquals(R.string.no_voting_available, (int) view.message);
        // The logo flag is what tells an unreachable server apart from a closed voting, since both
        // show the same text.
        assertFalse(view.logo);
    }

    @After
    public void restoreServer() {
        // The property is set only by serveVotingStatus, so the default server is restarted only
        // after a data swap.
        if (System.getProperty(ContentServer.DATA_PROPERTY) != null) {
            ContentServer.stop(PORT);
            System.clearProperty(ContentServer.DATA_PROPERTY);
        }
        ContentServer.start();
    }

    /** Restarts the server on a copy of its data whose voting status snippet has this item. */
    private static void serveVotingStatus(String id, String showResult) throws Exception {
        // A relative path, so the tests must run from the directory that holds stubs/server/data.
        Path data = Paths.get("stubs/server/data");
        Path copy = Files.createTempDirectory("voting-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data)) {
            // Copies each top-level entry of the data directory into the temporary copy.
            for (Path file : files) {
                Files.copy(file, copy.resolve(file.getFileName()));
            }
        }
        Path snippets = copy.resolve("snippets.json");
        JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(snippets), StandardCharsets.UTF_8)).getAsJsonObject();
        // Throws if the snippet key or its first item is missing from the data.
        JsonObject item = all.getAsJsonObject(STATUS_SNIPPET).getAsJsonArray("itens").get(0).getAsJsonObject();
        item.addProperty("id", id);
        item.addProperty("show_result", showResult);
        Files.write(snippets, all.toString().getBytes(StandardCharsets.UTF_8));

        ContentServer.stop(PORT);
        // The property is set between stop and start, so the restarted server reads the copied
        // data.
        System.setProperty(ContentServer.DATA_PROPERTY, copy.toString());
        ContentServer.start();
    }

    /**
     * Common precondition: the form shows 3 alternatives, then the first captcha arrives with
     * refresh false and an image that decodes.
     */
    private void openFormAndCaptcha() throws Exception {
        controller.loadVotingSections();
        Await.until(() -> view.options != null);
        assertEquals(3, view.options.getResultsCount());
        controller.fetchCaptcha();
        Await.until(() -> view.captchas == 1);
        assertFalse(view.refresh);
        assertNotNull(view.captcha.getImage(RuntimeEnvironment.getApplication().getResources()));
    }


    /**
     * captchas counts updateCaptcha calls so tests can wait for the nth captcha. message is an
     * Integer so that null means it was never called, while dialog is an int where 0 means no
     * dialog.
     */
    static class RecordingView implements VotingView {
        VotingOptions options;
        VotingStatus result;
        Captcha captcha;
        int captchas;
        boolean refresh;
        int dialog;
        Integer message;
        boolean logo;
        boolean progress;

        @Override public void setProgressVisible(boolean loading) { progress = loading; }
        @Override public void showDialog(int message) { dialog = message; }
        @Override public void showPollResultWithImage(VotingStatus results) { result = results; }
        @Override public void showResultsList(VotingOptions results) { options = results; }
        @Override public void updateCaptcha(Captcha captcha, boolean refresh) {
            this.captcha = captcha;
            this.refresh = refresh;
            captchas++;
        }
        @Override public void showGenericTextWithMessage(int message, boolean includeLogo) {
            this.message = message;
            logo = includeLogo;
        }
    }
}
