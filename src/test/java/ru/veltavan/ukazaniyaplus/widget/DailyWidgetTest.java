/*
 * Checks the daily home-screen widget in two ways. One test creates a widget through Robolectric's
 * AppWidgetManager shadow and compares its date, title and readings with today's entry in
 * PreceptDatabase. The other enables the widget twice and checks that WorkManager holds a single
 * daily periodic job under the unique name dailyWidgetUpdate.
 */
package ru.veltavan.ukazaniyaplus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.interpretations.PreceptDatabase;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.veltavan.ukazaniyaplus.R;

@RunWith(RobolectricTestRunner.class)
public class DailyWidgetTest {
    @Test
    public void updateDrawsTodaysDateTitleAndReadings() {
        Context ctx = RuntimeEnvironment.getApplication();
        // createWidget runs the provider's update for the new id, so the views read below are what
        // that update drew.
        int id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(DailyWidget.class, R.layout.widget_daily);
        View v = shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id);
        int today = PreceptDatabase.findIdByDate(Calendar.getInstance());
        assertEquals(PreceptDatabase.getDate(today), ((TextView) v.findViewById(R.id.widget_date)).getText().toString());
        assertEquals(PreceptDatabase.getTitle(today), ((TextView) v.findViewById(R.id.widget_title)).getText().toString());
        String reads = ((TextView) v.findViewById(R.id.widget_readings)).getText().toString();
        // The reading is stored as HTML; the widget must show it converted to plain text and
        // trimmed.
        assertEquals(Html.fromHtml(PreceptDatabase.getReading(today), Html.FROM_HTML_MODE_LEGACY).toString().trim(), reads);
        assertTrue(reads, reads.startsWith("Ап.:"));
    }

    @Test
    public void enablingEnqueuesTheDailyWorkerOnce() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        new DailyWidget().onEnabled(ctx);
        // A second onEnabled must not add a second job, which the single WorkInfo below proves.
        new DailyWidget().onEnabled(ctx);
        // Waits up to ten seconds for WorkManager's answer.
        List<WorkInfo> work = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("dailyWidgetUpdate").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        WorkInfo info = work.get(0);
        assertTrue(info.getTags().contains(WidgetUpdateWorker.class.getName()));
        // Repeats every 24 hours; the first run must be delayed by more than zero and at most one
        // day.
        assertEquals(TimeUnit.DAYS.toMillis(1), info.getPeriodicityInfo().getRepeatIntervalMillis());
        assertTrue(info.getInitialDelayMillis() > 0 && info.getInitialDelayMillis() <= TimeUnit.DAYS.toMillis(1));
    }
}
