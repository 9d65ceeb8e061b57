package ru.veltavan.ukazaniyaplus.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.widget.WidgetRenderer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Schedules the daily refresh when the first widget is placed. Each update redraws every given
 * widget id.
 */
public final class DailyWidget extends AppWidgetProvider {
    @Override
    public final void onDisabled(Context context) {
        // The last widget is gone, so the periodic work enqueued in onEnabled is cancelled.
        Intrinsics.checkNotNullParameter(context, "context");
        WorkManager.getInstance(context).cancelUniqueWork("dailyWidgetUpdate");
    }

    @Override
    public final void onEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WorkManager workManager = WorkManager.getInstance(context);
        // First run at 00:05, tomorrow if that time has already passed today
        Calendar calendar = Calendar.getInstance();
        // Milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            // Adding to DAY_OF_YEAR rolls into the next year. For example, at 14:00 the delay is
            // about 10 h 5 min.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        long initialDelay = calendar.getTimeInMillis() - System.currentTimeMillis();
        TimeUnit timeUnit = TimeUnit.DAYS;
        Intrinsics.checkNotNullParameter(timeUnit, "repeatIntervalTimeUnit");
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, 1, timeUnit);
        builder.setInitialDelay(initialDelay, TimeUnit.MILLISECONDS);
        // UPDATE keeps a single "dailyWidgetUpdate" chain. Enabling again updates it instead of
        // adding a second one.
        workManager.enqueueUniquePeriodicWork("dailyWidgetUpdate", ExistingPeriodicWorkPolicy.UPDATE, builder.build());
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int appWidgetId : appWidgetIds) {
            WidgetRenderer.updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
