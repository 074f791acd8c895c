package com.r7.rederecord.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.r7.rederecord.grid.GridTestSupport.pinLocalTime;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The grid's time rules: a start reminder is offered only before the start, slots
 * before 04:00 belong to the night after the listed date, and today's page is found by date.
 * The local clock is pinned by choosing the default zone's offset.
 */
public class GridDateRulesTest {

    private final TimeZone original = TimeZone.getDefault();

    @BeforeClass
    public static void hourParserInTheMachinesZone() {
        // the shared hour parser keeps the zone of the class's first use, not a zone a test pins
        GridProgramEntity.hourFormatter.getTimeZone();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    static GridProgramEntity program(String hour) {
        return new Gson().fromJson("{\"id\":\"7\",\"horario\":\"" + hour + "\"}", GridProgramEntity.class);
    }

    @Test
    public void reminderOfferedOnlyBeforeStart() {
        pinLocalTime(15, 0);
        assertTrue(program("16h00").isVisible(today()));
        assertFalse(program("14h55").isVisible(today()));
    }

    @Test
    public void slotsBeforeFourBelongToTheFollowingNight() {
        pinLocalTime(22, 0);
        GridProgramEntity late = program("01h30");
        assertTrue(late.isVisible(today()));
        assertFalse(late.isStarted(today()));
        assertTrue(program("21h00").isStarted(today()));
        assertFalse(program("23h00").isStarted(today()));
    }

    @Test
    public void todayIsFoundByDateElseLastDay() {
        pinLocalTime(12, 0);
        GridEntity grid = new Gson().fromJson("{\"grade\":[{\"data\":\"01/01/2001\"},{\"data\":\""
                + today() + "\"},{\"data\":\"02/01/2001\"}]}", GridEntity.class);
        assertEquals(1, grid.getTodayIndex());

        grid.getDays().remove(1);
        assertEquals(1, grid.getTodayIndex());
    }

    @Test
    public void dayIsOrderedByStartTime() {
        GridEntity grid = new Gson().fromJson("{\"grade\":[{\"programas\":[{\"id\":\"b\",\"horario\":\"21h30\"},"
                + "{\"id\":\"a\",\"horario\":\"06h00\"},{\"id\":\"c\",\"horario\":\"9h05\"}]}]}", GridEntity.class);
        assertEquals("a", grid.getOrderedDay(0).getPrograms().get(0).getId());
        assertEquals("c", grid.getOrderedDay(0).getPrograms().get(1).getId());
        assertEquals(null, grid.getOrderedDay(1));
    }
}
