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
        // activate-PRO dialog. Action 2 calls dismiss(). Any other value calls dismiss() and opens
        // the tour.
        switch (action) {
            case 0: {
                SubscriptionStatusDialog statusDialog = this.owner;
                Intrinsics.checkNotNullParameter(statusDialog, "this$0");
                if (!statusDialog.startActivation(true)) {
                    statusDialog.showToast(R.string.subscription_no_browser);
                }
                break;
            }
            case 1: {
                SubscriptionStatusDialog statusDialog = this.owner;
                Intrinsics.checkNotNullParameter(statusDialog, "this$0");
                statusDialog.showActivateProDialog();
                break;
            }
            case 2:
                this.owner.dismiss();
                break;
            default: {
                SubscriptionStatusDialog statusDialog = this.owner;
                // The manager is read before dismiss() is called. The tag lookup keeps a repeated
                // tap from adding a second ProTourDialog.
                androidx.fragment.app.FragmentManager fm = statusDialog.getParentFragmentManager();
                statusDialog.dismiss();
                if (!fm.isStateSaved() && fm.findFragmentByTag("ProTourDialogFragment") == null) {
                    new ProTourDialog().show(fm, "ProTourDialogFragment");
                    break;
                }
                break;
            }
        }
    }
}
