/*
 * Buy-button click handler shared by two dialogs: it casts the stored dialog by kind, starts
 * activation with the renewal flag, shows a no-browser toast when that returns false, and
 * dismisses either way.
 */
package app.subscription.ui;

import android.view.View;

import ru.veltavan.ukazaniyaplus.R;

/** Kind 0 serves the locked-feature dialog, any other kind the upgrade dialog. */
public final class BuyClickListener implements View.OnClickListener {

    public final int kind;
    public final SubscriptionPlanDialog dialog;
    public final boolean renewal;

    public BuyClickListener(SubscriptionPlanDialog dialog, boolean renewal, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.renewal = renewal;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // A kind that does not match the dialog's real class fails here with
                // ClassCastException.
                ProFeatureLockedDialog lockedDialog = (ProFeatureLockedDialog) dialog;
                if (!lockedDialog.startActivation(renewal)) {
                    lockedDialog.showToast(R.string.subscription_no_browser);
                }
                // Dismissal follows the toast, so the dialog closes whether or not activation
                // started.
                lockedDialog.dismiss();
                return;
            }
            default: {
                // Any other kind requires a SubscriptionInviteDialog.
                SubscriptionInviteDialog upgradeDialog = (SubscriptionInviteDialog) dialog;
                if (!upgradeDialog.startActivation(renewal)) {
                    upgradeDialog.showToast(R.string.subscription_no_browser);
                }
                upgradeDialog.dismiss();
                return;
            }
        }
    }
}
