/*
 * Reacts to text edits according to the mode. Mode 0 normalizes the activation code in
 * ActivateProDialog's field, moves the cursor to the end and clears the field's error. Mode 1
 * debounces the FindBar search. Other modes do nothing. Only afterTextChanged acts; the before and
 * on-change callbacks are empty.
 */
package app.subscription.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;


import com.google.android.material.textfield.TextInputEditText;

import app.subscription.ui.binding.ActivateProBinding;
import kotlin.jvm.internal.Intrinsics;

/** Text watcher for the activation code field, the find bar and the search view. */
public final class TextWatcherHandler implements TextWatcher {
    /**
     * 0 is the activation key field, 1 is the find bar, and anything else is ignored.
     */
    public final int mode;
    /**
     * An ActivateProDialog in mode 0 or a FindBar in mode 1, cast in afterTextChanged.
     */
    public final Object target;

    public TextWatcherHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                {
                    ActivateProDialog activateProDialog = (ActivateProDialog) target;
                    String text = editable != null ? editable.toString() : null;
                    // A null Editable is treated as empty text before normalizing.
                    String normalized = LicenseKeys.normalize(text == null ? "" : text);
                    if (editable != null) {
                        // replace fires afterTextChanged again. Replacing only when the text
                        // differs lets that nested call stop as soon as normalize returns the text
                        // unchanged.
                        if (!normalized.equals(editable.toString())) {
                            editable.replace(0, editable.length(), normalized);
                        }
                    }
                    ActivateProBinding binding = activateProDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    TextInputEditText keyField = binding.etLicenseKey;
                    binding = activateProDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    Editable editableText = binding.etLicenseKey.getText();
                    // After a replace, the cursor moves to the end. Null text puts it at 0.
                    keyField.setSelection(editableText != null ? editableText.length() : 0);
                    binding = activateProDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    // Any edit removes an error currently shown on the layout.
                    binding.tilLicenseKey.setError(null);
                    return;
                }
            case 1:
                {
                    FindBar findBar = (FindBar) target;
                    View barView = findBar.getBarView();
                    Runnable searchRunnable = findBar.getSearchRunnable();
                    // Each change cancels the pending search and reschedules it, so the page is
                    // searched 300 ms after the last change.
                    barView.removeCallbacks(searchRunnable);
                    // The delay is in milliseconds.
                    barView.postDelayed(searchRunnable, 300L);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                // Mode 2 (a copy of SearchView's private query watcher) has no creator.
                break;
        }
    }
}
