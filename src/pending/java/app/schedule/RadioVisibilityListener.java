package app.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.lifecycle.e1_2;

import databinding.ActivityScheduleSettingsBinding;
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
                ActivityScheduleSettingsBinding binding = (ActivityScheduleSettingsBinding) this.value;
                View groupWeekday = binding.groupWeekday;
                // 0 is View.VISIBLE and 8 is View.GONE. An id matching neither button, such as -1
                // when the group is cleared, hides both groups.
                groupWeekday.setVisibility(n8 == R.id.rbWeekday ? 0 : 8);
                View groupRank = binding.groupRank;
                groupRank.setVisibility(n8 == R.id.rbRank ? 0 : 8);
                return;
            }
            default: {
                // In this branch value must be an e1_2 whose b holds the EditText.
                e1_2 startTimeBinding = (e1_2) this.value;
                View etStartTime = (EditText) startTimeBinding.b;
                etStartTime.setVisibility(n8 == R.id.rbStartCustom ? 0 : 8);
                return;
            }
        }
    }
}
