package app.schedule;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

/**
 * Called with the edited rule. Puts it at position index and renders the rules again.
 */
public final class ReplaceRuleLambda
extends Lambda
implements Function1 {
    public final ArrayList rules;
    public final int index;
    public final RuleDialogHolder dialogViews;
    public final ScheduleSettingsActivity activity;

    public ReplaceRuleLambda(ArrayList rules, int index, RuleDialogHolder ruleDialogHolder, ScheduleSettingsActivity scheduleSettingsActivity) {
        super(1);
        this.rules = rules;
        this.index = index;
        this.dialogViews = ruleDialogHolder;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        TemplateRule rule = (TemplateRule) object;
        // Needs 0 <= index < size, else IndexOutOfBoundsException. The size stays the same, so the
        // other rules keep their positions.
        this.rules.set(this.index, rule);
        ScheduleSettingsActivity.renderRules(this.rules, this.activity, this.dialogViews);
        return Unit.INSTANCE;
    }
}
