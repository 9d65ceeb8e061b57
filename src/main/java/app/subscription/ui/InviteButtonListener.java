package app.subscription.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class InviteButtonListener implements android.view.View.OnClickListener {
    public final int action;
    public final SubscriptionInviteDialog dialog;

    public InviteButtonListener(SubscriptionInviteDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the activate-PRO dialog and is used by the have-key button. Any other
        // value calls dismiss() on the dialog and is used by the close button.
        switch (action) {
            case 0:
                SubscriptionPlanDialog planDialog = this.dialog;
                Intrinsics.checkNotNullParameter(planDialog, "this$0");
                planDialog.showActivateProDialog();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
