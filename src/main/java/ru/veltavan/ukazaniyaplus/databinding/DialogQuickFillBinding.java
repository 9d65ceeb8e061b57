/*
 * Binds the quick-fill dialog's layout to typed fields. inflate inflates dialog_quick_fill with no
 * parent and passes the view to bind. bind casts the view to LinearLayout and hands it to the
 * private constructor, which looks up each child by id once. A root of another type fails in bind
 * with a ClassCastException, and an id that is absent from the layout leaves its field null.
 */
package ru.veltavan.ukazaniyaplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout dialog_quick_fill. */
public final class DialogQuickFillBinding {
    public final LinearLayout root;
    public final Spinner spinnerWeekday;
    public final Spinner spinnerType;
    public final CheckBox cbNoTime;
    public final EditText etTime;

    private DialogQuickFillBinding(LinearLayout root) {
        this.root = root;
        this.spinnerWeekday = root.findViewById(R.id.spinnerWeekday);
        this.spinnerType = root.findViewById(R.id.spinnerType);
        this.cbNoTime = root.findViewById(R.id.cbNoTime);
        this.etTime = root.findViewById(R.id.etTime);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogQuickFillBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller gets the layout's own root and
        // must attach it, for example as dialog content.
        return bind(inflater.inflate(R.layout.dialog_quick_fill, null, false));
    }

    public static DialogQuickFillBinding bind(View view) {
        return new DialogQuickFillBinding((LinearLayout) view);
    }
}
