/*
 * Background job that redraws every placed DailyWidget instance; DailyWidget's onEnabled schedules
 * it to run once a day under the name "dailyWidgetUpdate".
 */
package ru.veltavan.ukazaniyaplus.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.widget.WidgetRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetUpdateWorker extends Worker {
    public WidgetUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
    }

    @Override
    public final Result doWork() {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
        // Looks up the ids of all widgets for this provider; with none placed the array is empty
        // and the loop draws nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(applicationContext, DailyWidget.class));
        Intrinsics.checkNotNull(appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            Intrinsics.checkNotNull(appWidgetManager);
            WidgetRenderer.updateAppWidget(applicationContext, appWidgetManager, appWidgetId);
        }
        // Always reports success, so WorkManager does not retry and simply runs the periodic
        // request again next interval.
        return Result.success();
    }
}
