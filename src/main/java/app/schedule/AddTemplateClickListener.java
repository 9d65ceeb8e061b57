package app.schedule;

import android.view.View;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

/**
 * Opens the rule dialog on an existing rule. On save, the rule at position index in rules is
 * replaced and the rules are rendered again.
 */
public final class AddTemplateClickListener
implements View.OnClickListener {
    public final RuleDialogHolder dialogViews;
    public final ScheduleSettingsActivity activity;
    public final int index;
    public final ArrayList rules;
    public final TemplateRule rule;

    public AddTemplateClickListener(ScheduleSettingsActivity scheduleSettingsActivity, TemplateRule templateRule, ArrayList rules, int index, RuleDialogHolder ruleDialogHolder) {
        this.activity = scheduleSettingsActivity;
        this.rule = templateRule;
        this.rules = rules;
        this.index = index;
        this.dialogViews = ruleDialogHolder;
    }

    @Override
    public final void onClick(View view) {
        ScheduleSettingsActivity activity = this.activity;
        // index is fixed when this listener is built, not looked up at click time.
        ReplaceRuleLambda onSaved = new ReplaceRuleLambda(this.rules, this.index, this.dialogViews, activity);
        activity.showRuleDialog(this.rule, onSaved);
    }
}
