package app.schedule;

import android.view.View;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

public final class RemoveItemClickListener
implements View.OnClickListener {
    public final RuleDialogHolder callback;
    public final ScheduleSettingsActivity form;
    public final int item;
    public final ArrayList value;

    public RemoveItemClickListener(ArrayList arrayList, int n8, RuleDialogHolder ruleDialogHolder, ScheduleSettingsActivity scheduleSettingsActivity) {
        this.value = arrayList;
        this.item = n8;
        this.callback = ruleDialogHolder;
        this.form = scheduleSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.value;
        // item is an int, so this removes by index, not by object, and the list shrinks by one.
        arrayList.remove(this.item);
        // Rendering again rebuilds the rows from the shortened list.
        ScheduleSettingsActivity.renderRules(arrayList, this.form, this.callback);
    }
}
