/*
 * Base dialog for the subscription screens. It holds the chosen plan and shared helpers for
 * binding views, checking renewal and launching a purchase. Subclasses call bindPlanButtons to
 * attach PlanClickListener instances to the month and year views. updatePlanSelection sets
 * selectedPlan, the selected state of both views and the buy button label. selectedPlan survives
 * recreation through onSaveInstanceState and is restored in bindPlanButtons, and startActivation
 * passes it to PurchasePage.open. getProState lazily supplies the SubscriptionManager that gives
 * access to the license key, expiry and preferences.
 */
package app.subscription.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.license.LazyInitializer;
import app.storage.SubscriptionStorage;
import ru.veltavan.ukazaniyaplus.R;

import java.util.Date;
import java.util.List;

public abstract class SubscriptionPlanDialog extends DialogFragment {

    /**
     * Null until a plan is chosen or restored. updatePlanSelection stores "month", "year" or
     * whatever plan string it is given.
     */
    public String selectedPlan;

    /**
     * Built on the first getProState call and then reused for the life of this fragment instance.
     */
    @NonNull
    public final Lazy proStateLazy = LazyKt.lazy(new LazyInitializer(4, this));

    @NonNull
    public final SubscriptionManager getProState() {
        return (SubscriptionManager) proStateLazy.getValue();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when no plan is selected, so the restore finds no key and leaves both
        // plan views unselected.
        if (selectedPlan != null) {
            outState.putString("selected_plan", selectedPlan);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The width is the screen width minus 24dp on each side, but never less than 280dp. At
        // density 2 on a 720px screen: 720 - 2*48 = 624px, which is above 560px, so 624 is used.
        // At density 1 on a 300px screen: 252 < 280, so 280px is used.
        int sidePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24,
                getResources().getDisplayMetrics()
        );
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int dialogWidth = screenWidth - 2 * sidePadding;
        int minWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                280,
                getResources().getDisplayMetrics()
        );
        if (dialogWidth < minWidth) {
            dialogWidth = minWidth;
        }

        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // The window is null when no dialog exists yet. Its default background is replaced with a
        // transparent one so only the content view draws.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.6f);
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.SubscriptionDialogTheme);
        // Tapping outside cancels the dialog, which also triggers a subclass's onCancel.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Returns without wiring anything if either plan view is missing from root. The buy button
     * label stays as it is until a plan is chosen or restored.
     */
    public final void bindPlanButtons(@NonNull View root, @NonNull TextView buyButton, boolean isRenew, @Nullable Bundle savedState) {
        Intrinsics.checkNotNullParameter(root, "root");
        View planMonth = root.findViewById(R.id.planMonth);
        if (planMonth == null) {
            return;
        }
        View planYear = root.findViewById(R.id.planYear);
        if (planYear == null) {
            return;
        }
        planMonth.setOnClickListener(new PlanClickListener(this, planMonth, planYear, buyButton, isRenew, 0));
        planYear.setOnClickListener(new PlanClickListener(this, planMonth, planYear, buyButton, isRenew, 1));
        // Restore selected plan from savedInstanceState
        if (savedState != null) {
            // This key must match the one written in onSaveInstanceState. The restore runs after the listeners are
            // set and goes through the same update, so the views, selectedPlan and the button
            // label agree.
            String savedPlan = savedState.getString("selected_plan");
            if (savedPlan != null) {
                updatePlanSelection(this, planMonth, planYear, buyButton, isRenew, savedPlan);
            }
        }
    }

    public final boolean bindRenewalStatus(TextView titleText, TextView messageText, TextView greetingText) {
        SubscriptionManager subscriptionManager = getProState();
        SubscriptionStorage subscriptionStorage = subscriptionManager.store;
        String expiryText;
        // Renewal texts are shown only when the subscription is not active, the stored is_pro flag
        // is true, and the stored expiry parses to a time before now. For example, an expiry of
        // "2024-01-10" parses to 23:59:59 that day, so the prompt appears from the next day on.
        if (!subscriptionManager.isProActive() && subscriptionStorage.prefs.getBoolean("is_pro", false)) {
            List list = DateUtilsKt.DATE_PATTERNS;
            Date expiryDate = DateUtilsKt.parseDate(subscriptionStorage.getExpiresAt());
            // An expiry that is missing or cannot be parsed counts the same as a future one, and
            // no renewal texts are shown.
            if (expiryDate == null || expiryDate.getTime() >= System.currentTimeMillis()) {
                expiryText = null;
            } else {
                // The message shows the stored expiry text, not the parsed Date.
                expiryText = subscriptionStorage.getExpiresText();
            }
        } else {
            expiryText = null;
        }
        // On false, all three text views are left unchanged. On true, the title, message and
        // greeting are replaced.
        if (expiryText == null) {
            return false;
        }
        titleText.setText(R.string.renew_title);
        String message = getResources().getString(R.string.renew_message, new Object[]{expiryText});
        messageText.setText(message);
        greetingText.setText(R.string.status_renew);
        return true;
    }

    public final void showActivateProDialog() {
        // fm is read before dismiss() runs and is then used to show the activation dialog.
        FragmentManager fm = getParentFragmentManager();
        dismiss();
        ActivateProDialog dialog = new ActivateProDialog();
        Bundle args = new Bundle();
        args.putString("key", null);
        args.putBoolean("auto_activate", false);
        dialog.setArguments(args);
        dialog.show(fm, "ActivateProDialogFragment");
    }

    public final boolean startActivation(boolean isRenewal) {
        // Only a renewal passes the stored license key; a new purchase passes null. selectedPlan
        // is null if no plan was chosen. The result is whatever PurchasePage.open returns.
        String license = isRenewal ? getProState().store.getLicenseKey() : null;
        return PurchasePage.open(requireContext(), license, selectedPlan);
    }

    public final void showToast(int messageRes) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing for a view that is already visible. Alpha is set to 0 before the view is
     * shown, so it never appears at full opacity first.
     */
    public static void fadeIn(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).setDuration(200L).start();
    }

    /**
     * Static, with the dialog passed in, so listeners can call it. Any plan other than "month"
     * gets the yearly strings, but the year view is marked selected only for "year". For example,
     * isRenew false and plan "year" formats buy_plan with the yearly plan name and the yearly
     * price.
     */
    public static final void updatePlanSelection(SubscriptionPlanDialog dialog, View planMonth, View planYear, TextView buyButton, boolean isRenew, String plan) {
        dialog.selectedPlan = plan;
        planMonth.setSelected(plan.equals("month"));
        planYear.setSelected(plan.equals("year"));
        Pair pair = plan.equals("month")
                ? new Pair(Integer.valueOf(R.string.plan_month_accusative), Integer.valueOf(R.string.subscription_price_month))
                : new Pair(Integer.valueOf(R.string.plan_year_accusative), Integer.valueOf(R.string.subscription_price_year));
        int planNameRes = ((Number) pair.getFirst()).intValue();
        int priceRes = ((Number) pair.getSecond()).intValue();
        int actionRes = isRenew ? R.string.renew_plan : R.string.buy_plan;
        String planName = dialog.getString(planNameRes);
        String price = dialog.getString(priceRes);
        buyButton.setText(dialog.getResources().getString(actionRes, new Object[]{planName, price}));
    }
}
