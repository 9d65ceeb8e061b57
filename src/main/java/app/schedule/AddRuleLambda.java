package app.schedule;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

/**
 * Called with the saved rule. Appends it to the list and renders the rules again.
 */
public final class AddRuleLambda
extends Lambda
implements Function1 {
    public final ArrayList value;
    public final RuleDialogHolder callback;
    public final ScheduleSettingsActivity form;

    public AddRuleLambda(ArrayList arrayList, ScheduleSettingsActivity scheduleSettingsActivity, RuleDialogHolder ruleDialogHolder) {
        super(1);
        this.value = arrayList;
        this.callback = ruleDialogHolder;
        this.form = scheduleSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a TemplateRule or the cast throws ClassCastException. It goes at
        // the end of the list.
        TemplateRule rule = (TemplateRule) object;
        ArrayList arrayList = this.value;
        arrayList.add(rule);
        ScheduleSettingsActivity.renderRules(arrayList, this.form, this.callback);
        return Unit.INSTANCE;
    }
}
