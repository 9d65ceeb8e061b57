/*
 * Forwards a tap on a plan option to the static SubscriptionPlanDialog.updatePlanSelection. It
 * passes the stored dialog, the month view, the year view and the buy text with the enabled flag,
 * and mode picks which plan string is sent. One class serves both options, and each listener is
 * fixed to its plan when it is built.
 */
package app.subscription.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class PlanClickListener implements android.view.View.OnClickListener {
    /**
     * 0 selects "month"; any other value selects "year".
     */
    public final int mode;
    /**
     * Passed through unchanged to updatePlanSelection on every tap.
     */
    public final boolean enabled;
    public final View monthView;
    public final View yearView;
    public final TextView buyView;
    public final SubscriptionPlanDialog dialog;

    public PlanClickListener(SubscriptionPlanDialog dialog, View monthView, View yearView,
                             TextView buyView, boolean enabled, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.monthView = monthView;
        this.yearView = yearView;
        this.buyView = buyView;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SubscriptionPlanDialog planDialog = this.dialog;
                // Each stored reference is checked before the call, so a null one throws here
                // rather than inside updatePlanSelection.
                Intrinsics.checkNotNullParameter(planDialog, "this$0");
                View monthView = this.monthView;
                Intrinsics.checkNotNullParameter(monthView, "$month");
                View yearView = this.yearView;
                Intrinsics.checkNotNullParameter(yearView, "$year");
                TextView buyView = this.buyView;
                Intrinsics.checkNotNullParameter(buyView, "$buy");
                // Example: a listener built with mode 0 always reports "month", whichever view was
                // tapped, because the clicked view argument is ignored.
                SubscriptionPlanDialog.updatePlanSelection(planDialog, monthView, yearView, buyView, enabled, "month");
                break;
            }
            default: {
                SubscriptionPlanDialog planDialog = this.dialog;
                Intrinsics.checkNotNullParameter(planDialog, "this$0");
                View monthView = this.monthView;
                Intrinsics.checkNotNullParameter(monthView, "$month");
                View yearView = this.yearView;
                Intrinsics.checkNotNullParameter(yearView, "$year");
                TextView buyView = this.buyView;
                Intrinsics.checkNotNullParameter(buyView, "$buy");
                SubscriptionPlanDialog.updatePlanSelection(planDialog, monthView, yearView, buyView, enabled, "year");
                break;
            }
        }
    }
}
