/*
 * Checks ChannelsDao lookups by program id against the channel list that ContentServer serves,
 * with each call run off the main thread through Screens.off. Known ids map to their editoria,
 * channel and category, while id 999 exercises the fallbacks.
 */
package com.r7.rederecord.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelsDaoTest {

    @Test
    public void programsAreFoundByTheirIdAcrossTheServedChannels() throws Exception {
        Screens.serverUp();
        final ChannelsDao dao = ChannelsDao.getInstance(RuntimeEnvironment.getApplication());
        ChannelsResponse channels = Screens.off(dao::getChannels);
        // The served list is expected to hold four channels, with program 101 in the
        // jornalismo/fala-brasil category.
        assertEquals(4, channels.getChannels().size());
        assertEquals("jornalismo/fala-brasil", channels.getChProgram("101").getCategory());

        assertEquals("e108", Screens.off(() -> dao.getIdEditoriaByProgram("108")));
        assertEquals("Realities", Screens.off(() -> dao.getChannelByProgramId("108")).getTitle());
        assertEquals("novelas/genesis", Screens.off(() -> dao.getCategoryByProgramId("107")));
        // an unknown program: no editoria, no category, and the first channel
        assertNull(Screens.off(() -> dao.getIdEditoriaByProgram("999")));
        assertNull(Screens.off(() -> dao.getCategoryByProgramId("999")));
        // For an unknown id, the channel lookup falls back to the first channel instead of
        // returning null, unlike the editoria and category lookups.
        assertEquals("Jornalismo", Screens.off(() -> dao.getChannelByProgramId("999")).getTitle());
    }
}
