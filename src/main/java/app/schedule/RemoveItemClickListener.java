/*
 * Click handler that deletes the rule at a fixed index from the shared rules list, then redraws
 * the list through ScheduleSettingsActivity.renderRules.
 */
package app.schedule;

import android.view.View;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

public final class RemoveItemClickListener
implements View.OnClickListener {
    public final RuleDialogHolder dialogViews;
    public final ScheduleSettingsActivity activity;
    public final int index;
    public final ArrayList rules;

    public RemoveItemClickListener(ArrayList rules, int index, RuleDialogHolder ruleDialogHolder, ScheduleSettingsActivity scheduleSettingsActivity) {
        this.rules = rules;
        this.index = index;
        this.dialogViews = ruleDialogHolder;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // index is an int, so this removes by index, not by object, and the list shrinks by one.
        this.rules.remove(this.index);
        // Redrawing happens only after the removal succeeds. An index outside 0..size-1 makes
        // remove throw IndexOutOfBoundsException first, so nothing is redrawn.
        ScheduleSettingsActivity.renderRules(this.rules, this.activity, this.dialogViews);
    }
}
