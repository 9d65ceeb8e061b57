/*
 * Pins parseDate, startOfDay and the dismissal keys of the ending and ended banners. Results are
 * printed with a local-time formatter, so each expectation is wall-clock time in the default zone;
 * null, the text null and a month of 13 all give null instead of an exception.
 */
package app.subscription.ui;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsKtTest {
    private static String parsed(String text) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(DateUtilsKt.parseDate(text));
    }

    @Test
    public void serverDatesAreReadInLocalTimeAndDatesAloneLastTheWholeDay() {
        // A bare date, dashed or dotted, is trimmed and stretched to 23:59:59 of that day; a time
        // with Z, +03:00 or -0500 keeps its clock digits in local time, and the offset is not
        // applied.
        assertEquals("2026-12-31 23:59:59.000", parsed(" 2026-12-31 "));
        assertEquals("2026-12-31 23:59:59.000", parsed("31.12.2026"));
        assertEquals("2026-12-31 10:20:30.000", parsed("2026-12-31T10:20:30Z"));
        assertEquals("2026-12-31 10:20:30.123", parsed("2026-12-31T10:20:30.123+03:00"));
        assertEquals("2026-12-31 10:20:30.000", parsed("2026-12-31 10:20:30-0500"));
        assertNull(DateUtilsKt.parseDate(null));
        assertNull(DateUtilsKt.parseDate(" null "));
        assertNull(DateUtilsKt.parseDate("2026-13-01"));
    }

    @Test
    public void dayStartIsLocalMidnight() throws Exception {
        long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-29 12:30").getTime();
        long midnight = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-29").getTime();
        assertEquals(midnight, DateUtilsKt.startOfDay(noon));
    }

    @Test
    public void closedBannerKeyChangesWithTheStage() {
        // The key appends soon for a count of 2 and last for 1 or 0, so closing the banner at one
        // stage does not hide it at the next.
        assertEquals("31.12.2026|soon", new EndingState("31.12.2026", 2).dismissKey());
        assertEquals("31.12.2026|last", new EndingState("31.12.2026", 1).dismissKey());
        assertEquals("31.12.2026|last", new EndingState("31.12.2026", 0).dismissKey());
        assertEquals("31.12.2026|ended", new EndedState("31.12.2026").dismissKey());
    }
}
