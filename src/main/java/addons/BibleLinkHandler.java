/*
 * Routes events from a CalendarFragment's calendar widget and its text links back into that
 * fragment: a date tap calls showDate, a month change calls updateTitle, and a tapped azbyka.ru
 * Bible link starts ReadingsActivity with the link's query part. The only state is the fragment
 * reference, so each callback acts on that one fragment.
 */
package addons;

import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import links.LinkUrlHandler;
import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;

public final class BibleLinkHandler
implements OnDateSelectedListener,
OnMonthChangedListener,
LinkUrlHandler {

    public final CalendarFragment fragment;

    public BibleLinkHandler(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    // A tapped day is shown below the calendar.
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        this.fragment.showDate(date);
    }

    // The title follows the shown month; updateTitle takes the month one-based.
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // For example, a shown month of March gives getMonth() 2, so updateTitle receives 3 and
        // the year unchanged.
        this.fragment.updateTitle(date.getMonth() + 1, date.getYear());
    }

    // Opens azbyka.ru Bible links in the built-in readings screen.
    @Override
    public void onLinkTapped(String url) {
        CalendarDay minDate = CalendarFragment.minDate;
        // Only links starting with one of these two prefixes do anything; a null or any other link
        // is ignored.
        if (url != null && (url.startsWith("https://azbyka.ru/biblia") || url.startsWith("http://azbyka.ru/biblia"))) {
            Pattern pattern = Pattern.compile("(https?://azbyka\\.ru/biblia/\\?)");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(url);
            // Removes the scheme-and-path prefix up to and including the '?', leaving the query
            // text for ReadingsActivity; a Bible link without '/?' after biblia has no match, so
            // the whole URL is passed unchanged.
            String query = matcher.replaceAll("");
            Intrinsics.checkNotNullExpressionValue(query, "replaceAll(...)");
            this.fragment.startActivity(new Intent(this.fragment.requireContext(), ReadingsActivity.class).putExtra("URL", query));
        }
    }
}
