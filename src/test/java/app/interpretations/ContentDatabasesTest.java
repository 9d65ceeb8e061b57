/*
 * Checks the bundled day and readings databases for 15 March 2026 and 5 January 2027. Each date
 * must map to a known id, a formatted date, a non-empty title, a file in the assets' days folder
 * and reading HTML with at least two Bible references. Each reference must resolve to reading text
 * in all three title and text column pairs. The PreceptDatabase is constructed and discarded, so
 * it is made only for its side effect on the static getters used afterwards.
 */
package app.interpretations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabasesTest {

    @Test
    public void dayAndReadingsFoundFor2026AndJanuary2027() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new PreceptDatabase(context);
        ReadingsDatabase readings = new ReadingsDatabase(context);
        Calendar[] days = {new GregorianCalendar(2026, Calendar.MARCH, 15), new GregorianCalendar(2027, Calendar.JANUARY, 5)};
        // 74 is 31 + 28 + 15, the day's number in 2026, and 370 is 365 + 5. So ids count days from
        // 1 January 2026 as 1.
        int[] ids = {74, 370};
        String[] dates = {"15 марта 2026 г.", "5 января 2027 г."};
        for (int i = 0; i < 2; i++) {
            int id = PreceptDatabase.findIdByDate(days[i]);
            assertEquals(ids[i], id);
            assertEquals(dates[i], PreceptDatabase.getDate(id));
            assertTrue(PreceptDatabase.getTitle(id).length() > 0);
            assertTrue(Arrays.asList(context.getAssets().list("days")).contains(PreceptDatabase.getFile(id)));
            Matcher links = Pattern.compile("biblia/\\?([^\"]+)\"").matcher(PreceptDatabase.getReading(id));
            int found = 0;
            while (links.find()) {
                for (String[] column : new String[][]{{"titlecsutf", "csutf"}, {"titlecs", "cs"}, {"titlerus", "rus"}}) {
                    String html = readings.getReadingHtml(column[0], column[1], links.group(1));
                    // The reading must exceed an empty h2 pair by more than ten characters, so a
                    // result with only an empty heading fails.
                    assertTrue(links.group(1) + " " + column[1], html.length() > "<h2></h2>".length() + 10);
                }
                found++;
            }
            assertTrue(found >= 2);
        }
    }
}
