/*
 * Holds the service-type dialog's root, name and start-time fields, and three radio buttons. The
 * caller has already found each view and passes it to the public constructor, because nothing here
 * looks views up.
 */
package ru.veltavan.ukazaniyaplus.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** The views of layout dialog_service_type that the save and visibility listeners read. */
public final class DialogServiceTypeBinding {
    public final LinearLayout root;
    public final EditText etName;
    public final EditText etStartTime;
    public final RadioButton rbEvening;
    public final RadioButton rbStartCustom;
    public final RadioButton rbStartNone;

    /**
     * No argument is checked, so a null passed in stays null in its field until a listener reads
     * it.
     */
    public DialogServiceTypeBinding(LinearLayout root, EditText etName, EditText etStartTime, RadioButton rbEvening,
            RadioButton rbStartCustom, RadioButton rbStartNone) {
        this.root = root;
        this.etName = etName;
        this.etStartTime = etStartTime;
        this.rbEvening = rbEvening;
        this.rbStartCustom = rbStartCustom;
        this.rbStartNone = rbStartNone;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
