/*
 * Shows the subscription status: expiry date, days left with a plural form, and the license key
 * with its middle parts masked. It also has renew, other-key, close and tour buttons. onCreateView
 * inflates the layout and builds binding; if a view is missing it throws, naming that view's
 * resource. onViewCreated fills the views and starts StatusFlowBlock in the view lifecycle scope,
 * and onDestroyView clears binding. Every use of binding therefore has to fall between
 * onCreateView and onDestroyView.
 */
package app.subscription.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.subscription.ui.binding.SubscriptionStatusBinding;
import app.flow.StatusFlowBlock;
import app.license.LazyInitializer;
import ru.veltavan.ukazaniyaplus.R;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionStatusDialog extends SubscriptionPlanDialog {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public SubscriptionStatusBinding binding;

    /**
     * Default ColorStateList for the days-left text. It is created on first use in bindExpiry.
     */
    @NonNull
    public final kotlin.Lazy statusColorLazy = kotlin.LazyKt.lazy(new LazyInitializer(5, this));

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here on, so nothing may use it after onDestroyView.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");

        // bindExpiry reads binding, which onCreateView sets.
        bindExpiry();

        String license = getProState().store.getLicenseKey();
        // A null license, or one that is blank, shows a dash and hides the copy button.
        if (license == null || kotlin.text.StringsKt.isBlank(license)) {
            binding.keyText.setText("—");
            binding.copyKeyButton.setVisibility(View.GONE);
        } else {
            TextView tvKey = binding.keyText;
            // Splits on '-' with no limit. A key with fewer than three parts, such as "ABCD-EFGH",
            // is shown unmasked.
            List parts = kotlin.text.StringsKt.split(license, new char[]{'-'}, false, 0);
            String masked;
            if (parts.size() < 3) {
                masked = license;
            } else {
                // Every part except the first and the last becomes one bullet per character, so the
                // separators and part lengths stay visible. For example, parts AAAA, BBBB, CCCC show
                // as AAAA-••••-CCCC.
                List<String> maskedParts = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                int index = 0;
                for (Object item : parts) {
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String part = (String) item;
                    String result;
                    if (index == 0 || index == kotlin.collections.CollectionsKt.getLastIndex(parts)) {
                        result = part;
                    } else {
                        // An empty middle part stays empty, so "AAAA--CCCC" is shown unchanged.
                        int count = part.length();
                        if (count < 0) {
                            throw new IllegalArgumentException("Count 'n' must be non-negative, but was " + count + ".");
                        }
                        String repeatResult;
                        if (count == 0) {
                            repeatResult = "";
                        } else if (count == 1) {
                            repeatResult = "•".toString();
                        } else {
                            int length = "•".length();
                            if (length == 0) {
                                repeatResult = "";
                            } else if (length == 1) {
                                // The bullet is a single character, so the string is built by
                                // filling a char array of the part's length.
                                char char0 = "•".charAt(0);
                                char[] array = new char[count];
                                for (int i = 0; i < count; i++) {
                                    array[i] = char0;
                                }
                                repeatResult = new String(array);
                            } else {
                                StringBuilder sb = new StringBuilder(length * count);
                                int i = 1;
                                if (1 <= count) {
                                    while (true) {
                                        sb.append((CharSequence) "•");
                                        if (i == count) {
                                            break;
                                        }
                                        i++;
                                    }
                                }
                                repeatResult = sb.toString();
                                kotlin.jvm.internal.Intrinsics.checkNotNull(repeatResult);
                            }
                        }
                        result = repeatResult;
                    }
                    maskedParts.add(result);
                    index++;
                }
                // The parts are joined back with '-'. A limit of -1 means nothing is truncated.
                masked = kotlin.collections.CollectionsKt.joinToString(maskedParts, "-", "", "", -1, "...", null);
            }
            tvKey.setText(masked);
            // The copy action receives the full, unmasked license; the masking only affects what
            // is displayed.
            binding.copyKeyButton.setOnClickListener(new ActionClickListener(2, this, license));
        }

        // The block runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed, before binding is cleared.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StatusFlowBlock(this, null, 2));

        binding.renewButton.setOnClickListener(new PaywallClickListener(this, 0));
        binding.otherKeyButton.setOnClickListener(new PaywallClickListener(this, 1));
        binding.closeButton.setOnClickListener(new PaywallClickListener(this, 2));
        binding.tourButton.setOnClickListener(new PaywallClickListener(this, 3));
    }

    public final void bindExpiry() {
        // The default color is applied first; the red color under seven days is only ever an
        // override of it.
        binding.daysLeftText.setTextColor((ColorStateList) statusColorLazy.getValue());
        String expiryDate = getProState().store.getExpiresText();
        // With no expiry text, only "forever" is shown and the days-left view is left as inflated.
        if (expiryDate == null) {
            binding.expiresText.setText(R.string.status_forever);
            return;
        }
        binding.expiresText.setText(getResources().getString(R.string.status_expires_value, new Object[]{expiryDate}));
        long days = getProState().getDaysLeft();
        // A negative count keeps the expiry line but leaves the days-left view untouched.
        if (days < 0) {
            return;
        }
        // Clamps to the int range before the plural arithmetic.
        int daysLeft = (int) (days > Integer.MAX_VALUE ? Integer.MAX_VALUE : days);
        TextView daysView = binding.daysLeftText;
        String daysText;
        if (daysLeft == 0) {
            daysText = getString(R.string.status_last_day);
        } else {
            // Uses a one/few/many rule based on the last digits. 1, 21 and 101 give "one"; 2–4,
            // 22–24 and 102 give "few". 11–14, 5–20, 25 and 111 give "many", because of the mod
            // 100 check for 11 to 14.
            int daysMod10 = daysLeft % 10;
            int daysMod100 = daysLeft % 100;
            int pluralRes;
            if (daysMod10 == 1 && daysMod100 != 11) {
                pluralRes = R.string.status_days_left_one;
            } else if (!(2 <= daysMod10 && daysMod10 < 5) || (12 <= daysMod100 && daysMod100 < 15)) {
                pluralRes = R.string.status_days_left_many;
            } else {
                pluralRes = R.string.status_days_left_few;
            }
            daysText = getResources().getString(pluralRes, new Object[]{daysLeft});
        }
        daysView.setText(daysText);
        // Counts from 0 to 6 switch the text to the error color.
        if (daysLeft < 7) {
            binding.daysLeftText.setTextColor(requireContext().getColor(R.color.subscriptionError));
        }
        binding.daysLeftText.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflated = inflater.inflate(R.layout.dialog_subscription_status, container, false);

        // id always holds the view currently being looked up, so the exception names the first
        // missing one in this order. The root is cast to FrameLayout.
        int id = R.id.btnClose;
        Button btnClose = (Button) inflated.findViewById(R.id.btnClose);
        if (btnClose != null) {
            id = R.id.btnCopyKey;
            TextView btnCopyKey = (TextView) inflated.findViewById(R.id.btnCopyKey);
            if (btnCopyKey != null) {
                id = R.id.btnOtherKey;
                Button btnOtherKey = (Button) inflated.findViewById(R.id.btnOtherKey);
                if (btnOtherKey != null) {
                    id = R.id.btnRenew;
                    Button btnRenew = (Button) inflated.findViewById(R.id.btnRenew);
                    if (btnRenew != null) {
                        id = R.id.btnTour;
                        TextView btnTour = (TextView) inflated.findViewById(R.id.btnTour);
                        if (btnTour != null) {
                            id = R.id.tvDaysLeft;
                            TextView tvDaysLeft = (TextView) inflated.findViewById(R.id.tvDaysLeft);
                            if (tvDaysLeft != null) {
                                id = R.id.tvExpires;
                                TextView tvExpires = (TextView) inflated.findViewById(R.id.tvExpires);
                                if (tvExpires != null) {
                                    id = R.id.tvKey;
                                    TextView tvKey = (TextView) inflated.findViewById(R.id.tvKey);
                                    if (tvKey != null) {
                                        FrameLayout root = (FrameLayout) inflated;
                                        this.binding = new SubscriptionStatusBinding(root, btnClose, btnCopyKey, btnOtherKey, btnRenew, btnTour, tvDaysLeft, tvExpires, tvKey);
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }
}
