package app.schedule;

import android.content.DialogInterface;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class ConfirmClickListener
implements DialogInterface.OnClickListener {
    public final ScheduleActivity activity;
    public final ExportFormat form;
    public final ExportRange value;

    public ConfirmClickListener(ScheduleActivity scheduleActivity, ExportFormat exportFormat, ExportRange exportRange) {
        this.activity = scheduleActivity;
        this.form = exportFormat;
        this.value = exportRange;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n8) {
        this.activity.saveEntries(this.form, this.value, Boolean.TRUE);
    }
}
