package decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.HashMap;

import app.interpretations.PreceptDatabase;

/**
 * Day data shared by the calendar's rounded decorators: the holidays from minDate to maxDate in
 * the database are marked, and maskCache caches each day's corner mask (-1 for an unmarked day).
 * Mask bits: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left; a bit is set when no marked
 * day of the same month touches that corner's sides in the month grid.
 */
public final class DayMarks {
    public CalendarDay minDate;
    public CalendarDay maxDate;
    public PreceptDatabase database;
    public HashMap<CalendarDay, Integer> maskCache;

    public final boolean isMarked(CalendarDay day) {
        if (!day.isInRange(this.minDate, this.maxDate)) {
            return false;
        }
        Integer id = PreceptDatabase.findIdByDate(day.getCalendar());
        return id != null && PreceptDatabase.isHoliday(id);
    }

    public final int maskFor(CalendarDay day) {
        Integer cached = this.maskCache.get(day);
        if (cached != null) {
            return cached;
        }
        int mask = -1;
        if (isMarked(day)) {
            Calendar cal = day.getCalendar();
            int column = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
            boolean left = column > 0 && neighbour(day, -1);
            boolean right = column < 6 && neighbour(day, 1);
            boolean up = neighbour(day, -7);
            boolean down = neighbour(day, 7);
            mask = (!left && !up ? 1 : 0) | (!right && !up ? 2 : 0) | (!right && !down ? 4 : 0) | (!left && !down ? 8 : 0);
        }
        this.maskCache.put(day, mask);
        return mask;
    }

    private boolean neighbour(CalendarDay day, int days) {
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.get(Calendar.MONTH) == day.getMonth() && isMarked(CalendarDay.from(cal));
    }
}
