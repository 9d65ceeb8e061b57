/*
 * Dispatches clicks from the Pro activation dialog by the mode fixed at construction. Mode 0 hides
 * the keyboard and passes the typed key to the activation view model. Mode 1 closes the dialog.
 * Any other mode starts the activation flow. Mode 0 needs the owner's binding to be non-null, so
 * it only works while the dialog's view exists.
 */
package app.subscription.ui;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.subscription.ui.binding.ActivateProBinding;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

/** Click handlers of the Pro activation dialog. */
public final class DialogClickHandler implements View.OnClickListener {
    /**
     * Chooses which branch of onClick runs and never changes afterwards, so each instance serves a
     * single button.
     */
    public final int mode;
    public final ActivateProDialog owner;

    public DialogClickHandler(ActivateProDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActivateProBinding activateProBinding;
        switch (this.mode) {
            case 0:
                {
                    String code;
                    Object systemService = owner.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The service lookup may return something that is not an InputMethodManager.
                    // Only keyboard hiding is then skipped, and activation still goes ahead.
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        activateProBinding = owner.binding;
                        // checkNotNull throws if the dialog's view has already been destroyed and
                        // the binding cleared.
                        Intrinsics.checkNotNull(activateProBinding);
                        inputMethodManager.hideSoftInputFromWindow(activateProBinding.etLicenseKey.getWindowToken(), 0);
                    }
                    ActivationViewModel activationViewModel = (ActivationViewModel) owner.viewModel.getValue();
                    activateProBinding = owner.binding;
                    Intrinsics.checkNotNull(activateProBinding);
                    Editable text = activateProBinding.etLicenseKey.getText();
                    // A null Editable or a null string falls back to an empty code, so activate
                    // always receives a non-null string.
                    if (text == null || (code = text.toString()) == null) {
                        code = "";
                    }
                    activationViewModel.activate(code);
                    return;
                }
            case 1:
                this.owner.dismiss();
                return;
            default:
                {
                    SubscriptionPlanDialog dialog = this.owner;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // startActivation returns false when no page could be opened, and the
                    // user then gets the no-browser message.
                    if (!dialog.startActivation(false)) {
                        dialog.showToast(R.string.subscription_no_browser);
                    }
                    return;
                }
        }
    }
}
