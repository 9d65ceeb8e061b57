package app.subscription.ui;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

import app.subscription.ui.binding.ActivateProBinding;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

/** Click handlers of the Pro activation dialog. */
public final class DialogClickHandler implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ActivateProDialog owner;

    public DialogClickHandler(ActivateProDialog activateProDialog, int i) {
        this.mode = i;
        this.owner = activateProDialog;
    }

    @Override
    public final void onClick(View view) {
        ActivateProBinding activateProBinding;
        switch (this.mode) {
            case 0:
                {
                    String code;
                    // The keyboard is hidden before activation starts. A missing or unexpected
                    // input method service only skips this step.
                    Object systemService = owner.requireContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        activateProBinding = owner.binding;
                        // The binding is null after the view is destroyed, so a click arriving
                        // then throws here.
                        Intrinsics.checkNotNull(activateProBinding);
                        inputMethodManager.hideSoftInputFromWindow(((TextInputEditText) activateProBinding.etLicenseKey).getWindowToken(), 0);
                    }
                    ActivationViewModel activationViewModel = (ActivationViewModel) owner.viewModel.getValue();
                    activateProBinding = owner.binding;
                    Intrinsics.checkNotNull(activateProBinding);
                    Editable text = ((TextInputEditText) activateProBinding.etLicenseKey).getText();
                    // A field with no text is submitted as an empty code rather than null.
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
