/*
 * Click handler for the add buttons. Mode 0 opens the service-type dialog and any other mode opens
 * the template dialog, each with null where IndexedClickListener passes a position.
 */
package app.schedule;

import android.view.View;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class ScheduleButtonListener
implements View.OnClickListener {
    public final int mode;
    public final ScheduleSettingsActivity activity;

    public ScheduleButtonListener(ScheduleSettingsActivity scheduleSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The argument is a literal null, not a stored index.
                this.activity.showServiceTypeDialog(null);
                return;
            }
            default: {
                this.activity.showTemplateDialog(null);
                return;
            }
        }
    }
}
