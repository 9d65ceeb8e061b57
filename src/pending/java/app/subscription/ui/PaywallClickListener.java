package app.subscription.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

public final class PaywallClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final SubscriptionStatusDialog owner;

    public PaywallClickListener(SubscriptionStatusDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 starts activation and shows a toast when it returns false. Action 1 opens the
        // activate-PRO dialog. Action 2 calls W(false, false). Any other value calls V() and opens
        // the tour.
        switch (action) {
            case 0:
                SubscriptionStatusDialog statusDialog = this.owner;
                Intrinsics.checkNotNullParameter(statusDialog, "this$0");
                if (!statusDialog.startActivation(true)) {
                    statusDialog.showToast(R.string.subscription_no_browser);
                }
                break;
            case 1:
                SubscriptionStatusDialog statusDialog2 = this.owner;
                Intrinsics.checkNotNullParameter(statusDialog2, "this$0");
                statusDialog2.showActivateProDialog();
                break;
            case 2:
                this.owner.W(false, false);
                break;
            default:
                SubscriptionStatusDialog statusDialog3 = this.owner;
                // The manager comes from l() before V() is called. The tag lookup keeps a repeated
                // tap from adding a second ProTourDialog.
                f1.k0_2 fm = statusDialog3.l();
                statusDialog3.V();
                if (!fm.L() && fm.B("ProTourDialogFragment") == null) {
                    new ProTourDialog().a0(fm, "ProTourDialogFragment");
                    break;
                }
                break;
        }
    }
}
