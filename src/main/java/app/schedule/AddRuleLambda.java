/*
 * Callback for a newly built TemplateRule. It appends the rule to the shared rules list, then
 * calls ScheduleSettingsActivity.renderRules with the same list, activity and dialog views.
 */
package app.schedule;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

public final class AddRuleLambda
extends Lambda
implements Function1 {
    public final ArrayList rules;
    public final RuleDialogHolder dialogViews;
    public final ScheduleSettingsActivity activity;

    public AddRuleLambda(ArrayList rules, ScheduleSettingsActivity scheduleSettingsActivity, RuleDialogHolder ruleDialogHolder) {
        super(1);
        this.rules = rules;
        this.dialogViews = ruleDialogHolder;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        TemplateRule rule = (TemplateRule) object;
        // Unlike ReplaceRuleLambda's set, add grows the list by one. The list object came from the
        // constructor and is not copied, so its owner sees the new rule.
        this.rules.add(rule);
        ScheduleSettingsActivity.renderRules(this.rules, this.activity, this.dialogViews);
        return Unit.INSTANCE;
    }
}
