package listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checked-change listener of a "no time" box. Mode 1: the time field is hidden while the box is
 * checked.
 */
public final class TimeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final EditText timeInput;

    public TimeToggleListener(int mode, EditText timeInput) {
        this.mode = mode;
        this.timeInput = timeInput;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.timeInput.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
