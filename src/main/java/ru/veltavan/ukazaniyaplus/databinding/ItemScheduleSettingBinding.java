/*
 * Wraps a settings row so that its delete button, hint, title and value views are reached as
 * fields. bind casts the given view to LinearLayout, and the private constructor looks up each
 * child once by id.
 */
package ru.veltavan.ukazaniyaplus.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout item_schedule_setting (also the included text rows of the settings). */
public final class ItemScheduleSettingBinding {
    public final LinearLayout root;
    public final ImageButton btnDelete;
    public final TextView tvHint;
    public final TextView tvTitle;
    public final TextView tvValue;

    private ItemScheduleSettingBinding(LinearLayout root) {
        this.root = root;
        // An id that is absent from the bound layout leaves that field null rather than failing
        // here, so callers must check before use.
        this.btnDelete = root.findViewById(R.id.btnDelete);
        this.tvHint = root.findViewById(R.id.tvHint);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvValue = root.findViewById(R.id.tvValue);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ItemScheduleSettingBinding bind(View view) {
        return new ItemScheduleSettingBinding((LinearLayout) view);
    }
}
