package app.schedule;

import android.view.View;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

/**
 * Opens the rule dialog on an existing rule. On save, the rule at index item in template is
 * replaced and the rules are rendered again.
 */
public final class AddTemplateClickListener
implements View.OnClickListener {
    public final RuleDialogHolder callback;
    public final ScheduleSettingsActivity form;
    public final int item;
    public final ArrayList template;
    public final TemplateRule value;

    public AddTemplateClickListener(ScheduleSettingsActivity scheduleSettingsActivity, TemplateRule templateRule, ArrayList arrayList, int n8, RuleDialogHolder ruleDialogHolder) {
        this.form = scheduleSettingsActivity;
        this.value = templateRule;
        this.template = arrayList;
        this.item = n8;
        this.callback = ruleDialogHolder;
    }

    @Override
    public final void onClick(View view) {
        ScheduleSettingsActivity activity = this.form;
        // item is fixed when this listener is built, not looked up at click time.
        ReplaceRuleLambda onSaved = new ReplaceRuleLambda(this.template, this.item, this.callback, activity);
        activity.showRuleDialog(this.value, onSaved);
    }
}
