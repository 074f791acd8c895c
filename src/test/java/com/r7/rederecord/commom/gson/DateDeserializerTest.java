/*
 * Checks that DateDeserializer reads API timestamps marked Z as UTC, so that a formatter in the
 * default zone shows them as local wall-clock time.
 */
package com.r7.rederecord.commom.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateDeserializerTest {

    /**
     * The default zone is captured when the test instance is built and restored afterwards,
     * because TimeZone.setDefault changes it for the whole JVM.
     */
    private final TimeZone original = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    @Test
    public void apiTimesInUtcShowAsLocalWallClock() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

        Date date = gson.fromJson("\"2015-06-01T12:00:00.000Z\"", Date.class);

        // 12:00 UTC in a zone three hours behind UTC is 09:00 local, which shows the parsed
        // instant is correct.
        assertEquals("2015-06-01 09:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
    }
}
