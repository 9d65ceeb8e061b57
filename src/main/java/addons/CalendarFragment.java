/*
 * Shows one day's entry from PreceptDatabase (date, full text and readings) next to a month
 * calendar limited to minDate..maxDate. onCreate picks currentDay from saved state, from the
 * database id for today, or from today's day of the year. onCreateView then reads preferences for
 * theme, font size and link handling, fills the three text views and sets up the calendar with
 * sixteen corner decorators that share one DayMarks. showDate later recomputes currentDay for a
 * picked date and refreshes the texts and colours. onSaveInstanceState stores currentDay under
 * dateKey so that onCreate can restore it.
 */
package addons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import decorators.DayMarks;
import decorators.DayStyleDecorator;
import decorators.RoundedDayDecorator;

import app.interpretations.PreceptDatabase;

import movement.LinkUrlMovementMethod;

import providers.DatabaseProvider;

import app.subscription.ui.SubscriptionManager;
import app.theme.ThemeHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import ru.veltavan.ukazaniyaplus.DaySwipeLayout;
import ru.veltavan.ukazaniyaplus.R;

public final class CalendarFragment extends Fragment {
    /**
     * Lower bound, set in the static block; both the calendar state and DayMarks use it.
     */
    public static final CalendarDay minDate;
    /**
     * Upper bound, used together with minDate by both the calendar state and DayMarks.
     */
    public static final CalendarDay maxDate;

    public MaterialCalendarView calendarView;

    public Calendar calendar;

    public boolean darkMode;

    /**
     * Bundle key that onSaveInstanceState writes and onCreate reads back.
     */
    public final String dateKey = "currentDate";

    public PreceptDatabase dbHelper;
    /**
     * Database id of the shown day, or the day of the year when no id was found; showDate,
     * updateColors and the texts all read it.
     */
    public int currentDay;

    public TextView dateView;
    public TextView titleView;
    public TextView readsView;

    public LinearLayout contentLayout;

    public SharedPreferences prefs;

    public CalendarFragment() {
    }

    static {
        minDate = CalendarDay.from(2026, Calendar.JANUARY, 1);
        maxDate = CalendarDay.from(2027, Calendar.JANUARY, 13);
    }

    /**
     * Wraps the fragment in html and body tags and parses it, with HtmlImageGetter loading any img
     * sources; API 24 and later take the flag-based overload in legacy mode.
     */
    public final Spanned toHtml(String html) {
        Html.ImageGetter imageGetter = new HtmlImageGetter(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<html><body>" + html + "</body></html>", Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        }
        //noinspection deprecation
        return Html.fromHtml("<html><body>" + html + "</body></html>", imageGetter, null);
    }

    /**
     * The year is appended only for 2027, so months of the first year show the bare name. Nothing
     * is set while getActivity() is null.
     */
    public final void updateTitle(int month, int year) {
        String title = PreceptDatabase.getMonth(month);
        if (year == 2027) {
            title += " 2027";
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setTitle(title);
    }

    /**
     * CalendarDay's month is zero-based like java.util.Calendar's, so it is copied as it is.
     */
    public final void showDate(CalendarDay date) {
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.set(date.getYear(), date.getMonth(), date.getDay());
        Integer foundId = PreceptDatabase.findIdByDate(dayCalendar);
        // A date the database has no id for falls back to its day of the year.
        this.currentDay = foundId != null ? foundId : date.getCalendar().get(Calendar.DAY_OF_YEAR);
        // currentDay has to be set first, since every text below and updateColors read it.
        String text = this.dbHelper.getFullText(this.currentDay);
        this.dateView.setText(PreceptDatabase.getDate(this.currentDay));
        this.titleView.setText(toHtml(text));
        this.readsView.setText(toHtml(PreceptDatabase.getReading(this.currentDay)));

        // Colours depend on whether the new day is a holiday, so they are set again after each
        // change of day.
        updateColors();
    }

    /** The radius for a corner whose bit is set in mask, else 0. */
    public static float cornerRadius(int mask, float radius, int bit) {
        return (mask & bit) != 0 ? radius : 0f;
    }

    /**
     * On a holiday the date and title use the holiday colour and the readings use dark text,
     * whatever darkMode is. On other days all three use light text in dark mode and dark text
     * otherwise. requireContext throws while the fragment is detached, so this runs only after the
     * views exist.
     */
    public final void updateColors() {
        int readsColor;
        if (PreceptDatabase.isHoliday(this.currentDay)) {
            readsColor = R.color.colorDarkText;
            this.dateView.setTextColor(requireContext().getColor(R.color.colorHolidayText));
            this.titleView.setTextColor(requireContext().getColor(R.color.colorHolidayText));
            this.readsView.setTextColor(requireContext().getColor(readsColor));
        } else {
            if (darkMode) {
                readsColor = R.color.colorLightText;
            } else {
                readsColor = R.color.colorDarkText;
            }
            this.dateView.setTextColor(requireContext().getColor(readsColor));
            this.titleView.setTextColor(requireContext().getColor(readsColor));
            this.readsView.setTextColor(requireContext().getColor(PreceptDatabase.isHoliday(this.currentDay) ? R.color.colorDarkText : readsColor));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id itself, not a date, so the restored day does not depend on the database
        // lookup.
        outState.putInt(dateKey, this.currentDay);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int id;
        super.onCreate(bundle);
        // Created here so that onCreateView and showDate can use it.
        dbHelper = new PreceptDatabase(requireContext());
        Calendar today = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(today, "getInstance(...)");
        this.calendar = today;

        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing.
            id = bundle.getInt(dateKey);
        } else {
            // If today has no database id, the day of the year is used instead.
            Integer foundId = PreceptDatabase.findIdByDate(today);
            if (foundId != null) {
                id = foundId;
            } else {
                Calendar calendar = this.calendar;
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
                id = calendar.get(Calendar.DAY_OF_YEAR);
            }
        }
        this.currentDay = id;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Read on every view creation, so changes to theme, font size or link mode take effect
        // when the view is rebuilt.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        this.prefs = sharedPreferences;

        // The value that applySettings returns becomes darkMode, which updateColors reads.
        this.darkMode = ThemeHelper.applySettings(sharedPreferences);
        ThemeHelper.applyTheme(this.prefs);

        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View inflate = layoutInflater.inflate(R.layout.fragment_calendar, viewGroup, false);
        Intrinsics.checkNotNull(inflate);

        View foundDate = inflate.findViewById(R.id.tv_date);
        Intrinsics.checkNotNullExpressionValue(foundDate, "findViewById(...)");
        this.dateView = (TextView) foundDate;
        View foundTitle = inflate.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(foundTitle, "findViewById(...)");
        this.titleView = (TextView) foundTitle;
        View foundReads = inflate.findViewById(R.id.tv_reads);
        Intrinsics.checkNotNullExpressionValue(foundReads, "findViewById(...)");
        this.readsView = (TextView) foundReads;
        View foundCalendar = inflate.findViewById(R.id.calendarView);
        Intrinsics.checkNotNullExpressionValue(foundCalendar, "findViewById(...)");
        this.calendarView = (MaterialCalendarView) foundCalendar;
        View foundContent = inflate.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(foundContent, "findViewById(...)");
        this.contentLayout = (LinearLayout) foundContent;
        // The default size is 19, and the date is drawn one size larger than the other two views.
        int fontSize = this.prefs.getInt("pref_font_size", 19);
        // Defaults to true. When set, reading links go through BibleLinkHandler on a
        // LinkUrlMovementMethod; otherwise LinkMovementMethod handles them.
        boolean readingsOffline = this.prefs.getBoolean("readings_offline", true);

        this.dateView.setTextSize(fontSize + 1);
        this.titleView.setTextSize(fontSize);
        this.readsView.setTextSize(fontSize);
        // These are the same three texts that showDate sets, filled here for the restored or
        // initial currentDay.
        this.dateView.setText(PreceptDatabase.getDate(this.currentDay));
        this.titleView.setText(toHtml(this.dbHelper.getFullText(this.currentDay)));
        this.readsView.setText(toHtml(PreceptDatabase.getReading(this.currentDay)));

        if (readingsOffline) {
            LinkUrlMovementMethod movementMethod = new LinkUrlMovementMethod();
            movementMethod.urlHandler = new BibleLinkHandler(this);
            this.readsView.setMovementMethod(movementMethod);
        } else {
            this.readsView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Runs only after the three views are assigned and darkMode is set, because it uses both.
        updateColors();

        // Limits the calendar to minDate..maxDate in CalendarMode.MONTHS mode through a copy of its
        // current state.
        this.calendarView.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate)
                .setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        this.calendarView.setTopbarVisible(false);
        // The selection is always today, even when currentDay was restored from saved state.
        this.calendarView.setSelectedDate(CalendarDay.today());
        // Separate BibleLinkHandler instances serve as the date listener and the month listener.
        this.calendarView.setOnDateChangedListener(new BibleLinkHandler(this));
        this.calendarView.setOnMonthChangedListener(new BibleLinkHandler(this));

        Context decoratorContext = requireContext();
        // One DayMarks holds the shared state for all sixteen decorators: the same bounds, its own
        // PreceptDatabase and an empty cache.
        DayMarks dayData = new DayMarks();
        dayData.minDate = minDate;
        dayData.maxDate = maxDate;
        dayData.database = new PreceptDatabase(decoratorContext);
        dayData.maskCache = new HashMap<>();
        int color = decoratorContext.getColor(R.color.colorWidgetBackground);
        // 12 dp in pixels; at density 2.0 this gives 24 px.
        float radius = decoratorContext.getResources().getDisplayMetrics().density * 12.0F;
        ArrayList<RoundedDayDecorator> dayDecorators = new ArrayList<>(16);
        // One decorator per 4-bit corner mask, 0..15. Each x/y radius pair comes from cornerRadius
        // with that corner's bit, in RoundRectShape order: 1 top-left, 2 top-right, 4 bottom-right,
        // 8 bottom-left.
        for (int cornerMask = 0; cornerMask < 16; cornerMask++) {
            // For example, mask 3 rounds only the top corners, so at density 2.0 it gives
            // {24,24,24,24,0,0,0,0}.
            float[] radii = {cornerRadius(cornerMask, radius, 1), cornerRadius(cornerMask, radius, 1),
                    cornerRadius(cornerMask, radius, 2), cornerRadius(cornerMask, radius, 2),
                    cornerRadius(cornerMask, radius, 4), cornerRadius(cornerMask, radius, 4),
                    cornerRadius(cornerMask, radius, 8), cornerRadius(cornerMask, radius, 8)};
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            drawable.getPaint().setColor(color);
            // Each decorator gets its own mask and drawable but the same DayMarks; every drawable
            // has the widget background colour.
            dayDecorators.add(new RoundedDayDecorator(dayData, cornerMask, drawable));
        }
        this.calendarView.addDecorators(dayDecorators);

        // Added after the sixteen rounded decorators.
        this.calendarView.addDecorators(new DayStyleDecorator(requireContext()));

        DaySwipeLayout daySwipeLayout = inflate.findViewById(R.id.daySwipe);
        // Swipes on the day area go to a DatabaseProvider built with 4, this fragment and the
        // swipe layout.
        daySwipeLayout.setOnSwipe(new DatabaseProvider(4, this, daySwipeLayout));

        // The content area uses MenuClickListener kind 1 and the month-schedule button uses kind
        // 0.
        this.contentLayout.setOnClickListener(new MenuClickListener(this, 1));
        // The button is visible only while the pro subscription is active; its click listener is
        // attached in either case.
        inflate.findViewById(R.id.button_month_schedule).setVisibility(
                SubscriptionManager.Companion.getInstance(requireContext()).isProActive() ? View.VISIBLE : View.GONE
        );
        inflate.findViewById(R.id.button_month_schedule)
                .setOnClickListener(new MenuClickListener(this, 0));

        Calendar calendar = this.calendar;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // The month is zero-based, hence +1. This is today's month, not currentDay's.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendar");
            throw null;
        }
        // updateTitle gets the month made one-based above.
        updateTitle(month, calendar.get(Calendar.YEAR));

        return inflate;
    }
}
