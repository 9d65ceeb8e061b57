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

    public RemoveItemClickListener(ArrayList arrayList, int index, RuleDialogHolder ruleDialogHolder, ScheduleSettingsActivity scheduleSettingsActivity) {
        this.rules = arrayList;
        this.index = index;
        this.dialogViews = ruleDialogHolder;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.rules;
        // index is an int, so this removes by index, not by object, and the list shrinks by one.
        arrayList.remove(this.index);
        // Rendering again rebuilds the rows from the shortened list.
        ScheduleSettingsActivity.renderRules(arrayList, this.activity, this.dialogViews);
    }
}
