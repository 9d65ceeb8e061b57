package calendar;

import android.content.Context;
import android.text.Html;

/**
 * Plain text of the schedule's HTML saint entries, for dialog messages.
 */
public final class ScheduleTextFormatter {
    public final Context context;

    public ScheduleTextFormatter(Context context) {
        this.context = context;
    }

    /** The saint entry without its markup, e.g. "<b>Свт. Николая</b>" gives "Свт. Николая". */
    public String plainText(String saintText) {
        return Html.fromHtml(saintText, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
