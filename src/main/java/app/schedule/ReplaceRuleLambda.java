package app.schedule;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;
import rules.RuleDialogHolder;

/**
 * Called with the edited rule. Puts it at index item and renders the rules again.
 */
public final class ReplaceRuleLambda
extends Lambda
implements Function1 {
    public final ArrayList value;
    public final int item;
    public final RuleDialogHolder callback;
    public final ScheduleSettingsActivity form;

    public ReplaceRuleLambda(ArrayList arrayList, int n8, RuleDialogHolder ruleDialogHolder, ScheduleSettingsActivity scheduleSettingsActivity) {
        super(1);
        this.value = arrayList;
        this.item = n8;
        this.callback = ruleDialogHolder;
        this.form = scheduleSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        TemplateRule rule = (TemplateRule) object;
        ArrayList arrayList = this.value;
        // Needs 0 <= item < size, else IndexOutOfBoundsException. The size stays the same, so the
        // other rules keep their positions.
        arrayList.set(this.item, rule);
        ScheduleSettingsActivity.renderRules(arrayList, this.form, this.callback);
        return Unit.INSTANCE;
    }
}
