package app.schedule;

import android.view.View;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class ScheduleButtonListener
implements View.OnClickListener {
    public final int mode;
    public final ScheduleSettingsActivity value;

    public ScheduleButtonListener(ScheduleSettingsActivity scheduleSettingsActivity, int n8) {
        this.mode = n8;
        this.value = scheduleSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 opens the service type dialog and any other mode the template dialog. Both get
        // null in place of an index, unlike IndexedClickListener.
        switch (this.mode) {
            case 0: {
                this.value.showServiceTypeDialog(null);
                return;
            }
            default: {
                this.value.showTemplateDialog(null);
                return;
            }
        }
    }
}
