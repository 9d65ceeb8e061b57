package decorators;

import static org.junit.Assert.assertEquals;

import addons.CalendarFragment;

import app.interpretations.PreceptDatabase;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The corner masks that round the calendar's holiday marks (1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left). */
@RunWith(RobolectricTestRunner.class)
public class DayMarksTest {
    @Test
    public void holidaysOfOneColumnJoinAndOthersAreUnmarked() {
        DayMarks days = new DayMarks();
        days.minDate = CalendarFragment.minDate;
        days.maxDate = CalendarFragment.maxDate;
        days.database = new PreceptDatabase(RuntimeEnvironment.getApplication());
        days.maskCache = new HashMap<>();
        // 7 and 14 January 2026 are holidays a week apart, with no marked day beside them;
        // the day above 7 January lies in December, another month
        assertEquals(1 | 2, days.maskFor(CalendarDay.from(2026, 0, 7)));
        assertEquals(4 | 8, days.maskFor(CalendarDay.from(2026, 0, 14)));
        // 11 January: Sundays above and below
        assertEquals(0, days.maskFor(CalendarDay.from(2026, 0, 11)));
        assertEquals(-1, days.maskFor(CalendarDay.from(2026, 0, 8)));
        assertEquals(-1, days.maskFor(CalendarDay.from(2025, 11, 28)));
    }
}
