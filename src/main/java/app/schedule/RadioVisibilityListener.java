package app.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;


import databinding.DialogTemplateRuleBinding;
import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Shows or hides views as the checked button changes. Which views depends on mode, and value must
 * have the matching type or the cast throws.
 */
public final class RadioVisibilityListener
implements RadioGroup.OnCheckedChangeListener {
    // 0: weekday/rank groups, otherwise: custom start time field
    public final int mode;
    public final Object value;

    public RadioVisibilityListener(int mode, Object value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int n8) {
        switch (this.mode) {
            case 0: {
                DialogTemplateRuleBinding binding = (DialogTemplateRuleBinding) this.value;
                View groupWeekday = binding.groupWeekday;
                // 0 is View.VISIBLE and 8 is View.GONE. An id matching neither button, such as -1
                // when the group is cleared, hides both groups.
                groupWeekday.setVisibility(n8 == R.id.rbWeekday ? 0 : 8);
                View groupRank = binding.groupRank;
                groupRank.setVisibility(n8 == R.id.rbRank ? 0 : 8);
                return;
            }
            default: {
                // In this branch value must be the service-type dialog's binding, whose etStartTime is shown.
                DialogServiceTypeBinding startTimeBinding = (DialogServiceTypeBinding) this.value;
                View etStartTime = startTimeBinding.etStartTime;
                etStartTime.setVisibility(n8 == R.id.rbStartCustom ? 0 : 8);
                return;
            }
        }
    }
}
