/*
 * Exercises the calendar tab at a fixed screen size. It covers picking days in the month view,
 * swiping the day panel, the setting that controls the title, opening the day's instructions,
 * restoring saved state, the end of the date range and the locked schedule button. pick shows the
 * day's month, walks every CheckedTextView in the calendar and clicks the one whose date matches
 * and that is shown and enabled. A day that cannot be tapped fails with an AssertionError instead
 * of being set directly. MainScreen.drag performs the swipes on the daySwipe view.
 */
package addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/**
 * The width and height qualifiers fix the screen size, so the month grid is laid out the same way
 * on every run and pick can find a shown day view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CalendarFragmentTest {
    /** Shows the month of the day, then taps the day in it as a finger does. */
    private static void pick(CalendarFragment f, CalendarDay day) throws Exception {
        f.calendarView.setCurrentDate(day);
        MainScreen.idle();
        for (CheckedTextView v : MainScreen.find(f.calendarView, CheckedTextView.class, new ArrayList<>())) {
            java.lang.reflect.Method date = v.getClass().getMethod("getDate"); // DayView is package-private
            // The day view's class is not public, so invoke would throw IllegalAccessException on
            // getDate without setAccessible.
            date.setAccessible(true);
            // CalendarDay values are compared with equals. The isShown and isEnabled checks skip
            // day views that are off screen or disabled, so the click lands only where a finger
            // could.
            if (date.invoke(v).equals(day) && v.isShown() && v.isEnabled()) {
                v.performClick();
                MainScreen.idle();
                return;
            }
        }
        throw new AssertionError("no day view " + day);
    }

    @Test
    public void dateMonthAndSwipeShowTheDaysText() throws Exception {
        try (MainScreen s = new MainScreen()) {
            CalendarFragment f = (CalendarFragment) s.tab(R.id.calendarFragment);
            pick(f, CalendarDay.from(2026, Calendar.APRIL, 10));
            // Picking an April day first makes this March pick a change of the shown month, so the
            // title check covers a month switch.
            pick(f, CalendarDay.from(2026, Calendar.MARCH, 10));
            assertEquals("Март", s.activity.getTitle().toString());
            assertEquals("10 марта 2026 г.", f.dateView.getText().toString());
            assertEquals("Ап.: Еф. 6:4-12. Ев.: Мк. 6:4-12.", f.readsView.getText().toString().trim());
            String title = f.titleView.getText().toString();
            assertTrue(title, title.startsWith("Седмица 3-я Великого поста. Вторник") && title.contains("Память святых 25 февраля"));

            View swipe = f.requireView().findViewById(R.id.daySwipe);
            // A drag from x 600 to x 100 at height 50 is a right-to-left swipe. It moves the panel
            // to the next day, 11 March, and must also select that day in the calendar; the
            // reverse drag goes back to the 10th.
            MainScreen.drag(swipe, 600, 100, 50);
            assertEquals("11 марта 2026 г.", f.dateView.getText().toString());
            assertEquals(CalendarDay.from(2026, Calendar.MARCH, 11), f.calendarView.getSelectedDate());
            MainScreen.drag(swipe, 100, 600, 50);
            assertEquals("10 марта 2026 г.", f.dateView.getText().toString());
            // setting "preference_all_title" off drops the day's saints from the title
            PreferenceManager.getDefaultSharedPreferences(s.activity).edit().putBoolean("preference_all_title", false).commit();
            // Picking the same day again makes the fragment rebuild the title with the changed
            // setting.
            pick(f, CalendarDay.from(2026, Calendar.MARCH, 10));
            assertFalse(f.titleView.getText().toString().contains("Память святых"));

            f.contentLayout.performClick();
            Intent open = shadowOf(s.activity).getNextStartedActivity();
            assertEquals(UkazaniyaActivity.class.getName(), open.getComponent().getClassName());
            // The intent's file name for 10 March 2026 is mar102026.
            assertEquals("mar102026", open.getStringExtra("file_name"));

            // the fragment's saved state (as on a rotation) keeps the picked day
            FragmentManager fm = s.activity.getSupportFragmentManager();
            CalendarFragment again = new CalendarFragment();
            // The state is saved while f is still added. A new fragment given that state and put
            // in the same container must show the same day.
            again.setInitialSavedState(fm.saveFragmentInstanceState(f));
            fm.beginTransaction().replace(R.id.fragment_container, again).commitNow();
            assertEquals("10 марта 2026 г.", again.dateView.getText().toString());
        }
    }

    @Test
    public void lastDayOf2027RangeRefusesTheNextSwipe() throws Exception {
        try (MainScreen s = new MainScreen()) {
            CalendarFragment f = (CalendarFragment) s.tab(R.id.calendarFragment);
            pick(f, CalendarDay.from(2027, Calendar.JANUARY, 13));
            assertEquals("Январь 2027", s.activity.getTitle().toString());
            assertEquals("13 января 2027 г.", f.dateView.getText().toString());
            // 13 January 2027 is the last day of the range, so a swipe to the next day must leave
            // both the date text and the calendar selection unchanged.
            MainScreen.drag(f.requireView().findViewById(R.id.daySwipe), 600, 100, 50);
            assertEquals("13 января 2027 г.", f.dateView.getText().toString());
            assertEquals(CalendarDay.from(2027, Calendar.JANUARY, 13), f.calendarView.getSelectedDate());
        }
    }

    @Test
    public void scheduleButtonWithoutProShowsTheLockNotTheSchedule() throws Exception {
        try (MainScreen s = new MainScreen()) {
            CalendarFragment f = (CalendarFragment) s.tab(R.id.calendarFragment);
            View button = f.requireView().findViewById(R.id.button_month_schedule);
            // Without the unlock the button is GONE, but performClick still runs its listener.
            // That listener must show the lock dialog and start no activity.
            assertEquals(View.GONE, button.getVisibility());
            button.performClick();
            MainScreen.idle();
            assertNotNull(s.activity.getSupportFragmentManager().findFragmentByTag("ProFeatureLockedDialogFragment"));
            assertNull(shadowOf(s.activity).getNextStartedActivity());
        }
    }
}
