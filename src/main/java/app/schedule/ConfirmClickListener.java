/*
 * Dialog button handler that starts the export chosen earlier. It calls the activity's
 * exportSchedule with the format and range fixed at construction, plus Boolean.TRUE.
 */
package app.schedule;

import android.content.DialogInterface;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class ConfirmClickListener
implements DialogInterface.OnClickListener {
    public final ScheduleActivity activity;
    public final ExportFormat format;
    public final ExportRange range;

    public ConfirmClickListener(ScheduleActivity scheduleActivity, ExportFormat exportFormat, ExportRange exportRange) {
        this.activity = scheduleActivity;
        this.format = exportFormat;
        this.range = exportRange;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is not checked, so any button this listener is attached to runs the export.
        this.activity.exportSchedule(this.format, this.range, Boolean.TRUE);
    }
}
