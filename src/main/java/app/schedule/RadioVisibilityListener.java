package app.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;


import databinding.DialogTemplateRuleBinding;
import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Shows or hides views as the checked button changes. Which views depends on mode, and binding must
 * have the matching type or the cast throws.
 */
public final class RadioVisibilityListener
implements RadioGroup.OnCheckedChangeListener {
    // 0: weekday/rank groups, otherwise: custom start time field
    public final int mode;
    public final Object binding;

    public RadioVisibilityListener(int mode, Object binding) {
        this.mode = mode;
        this.binding = binding;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0: {
                DialogTemplateRuleBinding ruleViews = (DialogTemplateRuleBinding) this.binding;
                // An id matching neither button, such as -1 when the group is cleared, hides both
                // groups.
                ruleViews.groupWeekday.setVisibility(checkedId == R.id.rbWeekday ? View.VISIBLE : View.GONE);
                ruleViews.groupRank.setVisibility(checkedId == R.id.rbRank ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                // In this branch binding must be the service-type dialog's binding, whose etStartTime is shown.
                DialogServiceTypeBinding startTimeBinding = (DialogServiceTypeBinding) this.binding;
                startTimeBinding.etStartTime.setVisibility(checkedId == R.id.rbStartCustom ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }
}
