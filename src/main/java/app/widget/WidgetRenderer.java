/*
 * Builds a RemoteViews from widget_daily for one widget id. It opens the day database, looks up
 * today's row, and fills the date, title and readings, or shows a no-data message in the date
 * slot. It then attaches a tap that launches MainActivity and pushes the views to the
 * AppWidgetManager.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import app.interpretations.PreceptDatabase;

import java.util.Calendar;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MainActivity;

/** Draws one home-screen widget: today's date, title and readings from the day database. */
public final class WidgetRenderer {
    private WidgetRenderer() {
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_daily);
        // The constructor opens the shared database that the static lookups read.
        new PreceptDatabase(context);
        // Today is the current time in the default time zone; null means no row matches that date.
        Integer id = PreceptDatabase.findIdByDate(Calendar.getInstance());
        if (id == null) {
            views.setTextViewText(R.id.widget_date, context.getString(R.string.widget_no_data));
            views.setTextViewText(R.id.widget_title, "");
            views.setTextViewText(R.id.widget_readings, "");
        } else {
            views.setTextViewText(R.id.widget_date, PreceptDatabase.getDate(id));
            views.setTextViewText(R.id.widget_title, PreceptDatabase.getTitle(id));
            // The reading is stored as HTML. Legacy parsing drops the markup, toString discards
            // the spans, and trim removes the line breaks that block tags leave at the ends.
            views.setTextViewText(R.id.widget_readings, Html.fromHtml(PreceptDatabase.getReading(id), Html.FROM_HTML_MODE_LEGACY).toString().trim());
        }
        // A tap opens the app.
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and an intent without extras make every widget share one PendingIntent.
        // FLAG_IMMUTABLE is required for apps that target Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
        // Only the widget with this id is updated; the caller repeats the call for each id.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
