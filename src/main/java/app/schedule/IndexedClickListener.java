/*
 * Click handler that opens an edit dialog for the item at a fixed index. Mode 0 opens the template
 * dialog and any other mode opens the service-type dialog.
 */
package app.schedule;

import android.view.View;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class IndexedClickListener
implements View.OnClickListener {
    public final int mode;
    public final ScheduleSettingsActivity activity;
    public final int index;

    public IndexedClickListener(ScheduleSettingsActivity scheduleSettingsActivity, int index, int mode) {
        this.mode = mode;
        this.activity = scheduleSettingsActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed when the listener is built. ScheduleButtonListener passes null
        // instead of a position.
        switch (this.mode) {
            case 0: {
                this.activity.showTemplateDialog(this.index);
                return;
            }
            default: {
                this.activity.showServiceTypeDialog(this.index);
                return;
            }
        }
    }
}
