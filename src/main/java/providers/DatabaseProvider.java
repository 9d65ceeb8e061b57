package providers;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

import addons.CalendarFragment;
import app.subscription.ui.SwipeAnimationRunnable;
import kotlin.jvm.functions.Function1;
import ru.veltavan.ukazaniyaplus.DaySwipeLayout;

/**
 * Merged callback; kind selects the job. Kind 4: the calendar's day swipe. It gets +1 (next day)
 * or -1 (previous day); a day inside minDate..maxDate slides in and is shown and selected, and
 * true is returned; otherwise false, and the layout snaps back.
 */
public final class DatabaseProvider implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DatabaseProvider(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object step) {
        CalendarFragment fragment = (CalendarFragment) this.target;
        DaySwipeLayout layout = (DaySwipeLayout) this.extra;
        int direction = (Integer) step;
        Calendar calendar = Calendar.getInstance();
        fragment.calendarView.getSelectedDate().copyTo(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, direction);
        CalendarDay day = CalendarDay.from(calendar);
        if (!day.isInRange(CalendarFragment.minDate, CalendarFragment.maxDate)) {
            return false;
        }
        float width = layout.getWidth();
        layout.animate().translationX(-direction * width).alpha(0f).setDuration(120L)
                .withEndAction(new SwipeAnimationRunnable(() -> {
                    fragment.showDate(day);
                    fragment.calendarView.setSelectedDate(day);
                    fragment.calendarView.setCurrentDate(day);
                }, layout, direction * width)).start();
        return true;
    }
}
