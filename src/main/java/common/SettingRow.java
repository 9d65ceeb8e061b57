/*
 * Wraps one row of item_schedule_switch: a switch, a title and a hint. The only way in is bind,
 * which casts the root and lets the private constructor find the three children once.
 */
package common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout item_schedule_switch, a settings row with a switch. */
public final class SettingRow {
    public final LinearLayout root;
    public final SwitchCompat control;
    public final TextView tvHint;
    public final TextView tvTitle;

    /**
     * A child id missing from the row leaves its field null rather than throwing.
     */
    private SettingRow(LinearLayout root) {
        this.root = root;
        this.control = root.findViewById(R.id.switchControl);
        this.tvHint = root.findViewById(R.id.tvHint);
        this.tvTitle = root.findViewById(R.id.tvTitle);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The view must be the row's LinearLayout root, or the cast throws ClassCastException.
     */
    public static SettingRow bind(View view) {
        return new SettingRow((LinearLayout) view);
    }
}
