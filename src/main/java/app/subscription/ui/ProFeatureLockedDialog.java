/*
 * Locked-feature dialog built on SubscriptionPlanDialog. onCreateView inflates the layout and
 * requires all six views, failing fast with the first missing ID; onViewCreated fills the optional
 * feature name, lets the base class set the renewal texts and plan buttons, and wires the buy,
 * have-key and close buttons through the shared listener classes with the renewal flag computed
 * once.
 */
package app.subscription.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.subscription.ui.binding.ProFeatureLockedBinding;


import ru.veltavan.ukazaniyaplus.R;

/**
 * Dialog shown when a Pro feature is locked. `binding` is non-null only between onCreateView
 * and onDestroyView.
 */
public final class ProFeatureLockedDialog extends SubscriptionPlanDialog {
    public ProFeatureLockedBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the dialog framework attaches the returned root
        // itself.
        View inflated = layoutInflater.inflate(R.layout.dialog_pro_feature_locked, viewGroup, false);
        // `id` always holds the ID being looked up, so the exception names the first missing view.
        int id = R.id.btnBuy;
        Button btnBuy = (Button) inflated.findViewById(R.id.btnBuy);
        if (btnBuy != null) {
            id = R.id.btnClose;
            Button btnClose = (Button) inflated.findViewById(R.id.btnClose);
            if (btnClose != null) {
                id = R.id.btnHaveKey;
                Button btnHaveKey = (Button) inflated.findViewById(R.id.btnHaveKey);
                if (btnHaveKey != null) {
                    id = R.id.tvFeatureName;
                    TextView tvFeatureName = (TextView) inflated.findViewById(R.id.tvFeatureName);
                    if (tvFeatureName != null) {
                        id = R.id.tvMessage;
                        TextView tvMessage = (TextView) inflated.findViewById(R.id.tvMessage);
                        if (tvMessage != null) {
                            id = R.id.tvTitle;
                            TextView tvTitle = (TextView) inflated.findViewById(R.id.tvTitle);
                            if (tvTitle != null) {
                                // The layout root must be a FrameLayout; the binding stores it as
                                // that type.
                                FrameLayout root = (FrameLayout) inflated;
                                this.binding = new ProFeatureLockedBinding(root, btnBuy, btnClose, btnHaveKey, tvFeatureName, tvMessage, tvTitle);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // view that was missing, for example the close button's name when only btnBuy was found.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String featureName;
        Bundle arguments = getArguments();
        if (arguments != null) {
            featureName = arguments.getString("feature_name");
        } else {
            featureName = null;
        }
        // Missing arguments, a missing key or a blank name all leave the feature name view as the
        // layout set it, without the fade-in.
        if (featureName != null && !kotlin.text.StringsKt.isBlank(featureName)) {
            this.binding.tvFeatureName.setText(featureName);
            SubscriptionPlanDialog.fadeIn(this.binding.tvFeatureName);
        }
        // The returned flag is computed once and reused for both the plan buttons and the buy
        // listener, so both act on the same value.
        boolean renewal = bindRenewalStatus(this.binding.tvTitle, this.binding.tvMessage, this.binding.btnBuy);
        bindPlanButtons(view, this.binding.btnBuy, renewal, savedInstanceState);
        // Kind 0 selects the branch of BuyClickListener whose cast matches this class.
        this.binding.btnBuy.setOnClickListener(new BuyClickListener(this, renewal, 0));
        this.binding.btnHaveKey.setOnClickListener(new DialogButtonListener(this, 0));
        this.binding.btnClose.setOnClickListener(new DialogButtonListener(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
