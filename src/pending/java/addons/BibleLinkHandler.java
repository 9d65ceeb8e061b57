package addons;

import android.content.Intent;

import e6.s_2;
import e6.t_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;

public final class BibleLinkHandler
implements s_2,
t_2,
l7.a_2 {

    public final CalendarFragment fragment;

    public BibleLinkHandler(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    // Opens azbyka.ru Bible links in the built-in readings screen.
    @Override
    public void c(String string) {
        e6.b_2 minDate = CalendarFragment.minDate;
        // A null link is ignored.
        if (string != null && (b7.n_2.R(string, "https://azbyka.ru/biblia", false) || b7.n_2.R(string, "http://azbyka.ru/biblia", false))) {
            Pattern pattern = Pattern.compile("(https?://azbyka\\.ru/biblia/\\?)");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(string);
            String query = matcher.replaceAll("");
            Intrinsics.checkNotNullExpressionValue(query, "replaceAll(...)");
            this.fragment.U(new Intent(this.fragment.K(), ReadingsActivity.class).putExtra("URL", query));
        }
    }
}
