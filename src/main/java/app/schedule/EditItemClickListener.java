/*
 * Handles a click on a list row by asking the activity to confirm deleting that row. The stored
 * item is cast by mode to a service type or a template, and its name is shown in the confirmation.
 * A RemoveRuleAction carries the row index and the same mode.
 */
package app.schedule;

import android.view.View;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

// mode 0 — тип службы, иначе — шаблон.
public final class EditItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ScheduleSettingsActivity activity;
    public final Object item;
    public final int index;

    public EditItemClickListener(ScheduleSettingsActivity activity, Object item, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int index = this.index;
        Object item = this.item;
        ScheduleSettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ServiceType type = (ServiceType) item;
                activity.confirmDelete(type.name, new RemoveRuleAction(activity, index, 0));
                return;
            }
            // Every mode other than 0 lands here, so item must then be a ScheduleTemplate or the
            // cast throws ClassCastException.
            default: {
                ScheduleTemplate tpl = (ScheduleTemplate) item;
                activity.confirmDelete(tpl.name, new RemoveRuleAction(activity, index, 1));
                return;
            }
        }
    }
}
