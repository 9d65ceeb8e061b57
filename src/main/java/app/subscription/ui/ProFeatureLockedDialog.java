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
        View inflate = layoutInflater.inflate(R.layout.dialog_pro_feature_locked, viewGroup, false);
        // `i` always holds the ID being looked up, so the exception names the first missing view.
        int i = R.id.btnBuy;
        Button button = (Button) inflate.findViewById(R.id.btnBuy);
        if (button != null) {
            i = R.id.btnClose;
            Button button2 = (Button) inflate.findViewById(R.id.btnClose);
            if (button2 != null) {
                i = R.id.btnHaveKey;
                Button button3 = (Button) inflate.findViewById(R.id.btnHaveKey);
                if (button3 != null) {
                    i = R.id.tvFeatureName;
                    TextView textView = (TextView) inflate.findViewById(R.id.tvFeatureName);
                    if (textView != null) {
                        i = R.id.tvMessage;
                        TextView textView2 = (TextView) inflate.findViewById(R.id.tvMessage);
                        if (textView2 != null) {
                            i = R.id.tvTitle;
                            TextView textView3 = (TextView) inflate.findViewById(R.id.tvTitle);
                            if (textView3 != null) {
                                FrameLayout root = (FrameLayout) inflate;
                                // The binding is assigned only once all six views are found.
                                this.binding = new ProFeatureLockedBinding(root, button, button2, button3, textView, textView2, textView3);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Fails fast with the resource name of the missing view, e.g. the btnClose entry when only
        // that one is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle activity) {
        String string;
        Bundle arguments = getArguments();
        if (arguments != null) {
            string = arguments.getString("feature_name");
        } else {
            string = null;
        }
        // When feature_name is missing or blank, tvFeatureName keeps its layout state.
        if (string != null && !kotlin.text.StringsKt.isBlank(string)) {
            ProFeatureLockedBinding viewBinding = this.binding;
            ((TextView) viewBinding.tvFeatureName).setText(string);
            ProFeatureLockedBinding viewBinding2 = this.binding;
            SubscriptionPlanDialog.fadeIn((TextView) viewBinding2.tvFeatureName);
        }
        ProFeatureLockedBinding viewBinding3 = this.binding;
        TextView textView = (TextView) viewBinding3.tvTitle;
        ProFeatureLockedBinding viewBinding4 = this.binding;
        TextView textView2 = (TextView) viewBinding4.tvMessage;
        ProFeatureLockedBinding viewBinding5 = this.binding;
        // The returned renewal flag drives both bindPlanButtons and the buy listener, so this call
        // must come first.
        boolean bindRenewalStatus = bindRenewalStatus(textView, textView2, (Button) viewBinding5.btnBuy);
        ProFeatureLockedBinding viewBinding6 = this.binding;
        bindPlanButtons(view, (Button) viewBinding6.btnBuy, bindRenewalStatus, activity);
        ProFeatureLockedBinding viewBinding7 = this.binding;
        ((Button) viewBinding7.btnBuy).setOnClickListener(new BuyClickListener(this, bindRenewalStatus, 0));
        ProFeatureLockedBinding viewBinding8 = this.binding;
        ((Button) viewBinding8.btnHaveKey).setOnClickListener(new DialogButtonListener(this, 0));
        ProFeatureLockedBinding viewBinding9 = this.binding;
        ((Button) viewBinding9.btnClose).setOnClickListener(new DialogButtonListener(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so views are not held after destruction. Any binding access after this throws
        // NullPointerException.
        this.binding = null;
    }
}
