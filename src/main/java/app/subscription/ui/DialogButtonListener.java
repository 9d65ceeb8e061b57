/*
 * Click handler for a ProFeatureLockedDialog, bound with kind 0 to the have-key button and kind 1
 * to the close button in onViewCreated.
 */
package app.subscription.ui;

import android.view.View;

/** Kind 0 opens the activation dialog, any other kind dismisses. */
public final class DialogButtonListener implements View.OnClickListener {

    public final int kind;
    public final ProFeatureLockedDialog dialog;

    public DialogButtonListener(ProFeatureLockedDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Leaves the current dialog open; only the default branch dismisses.
                this.dialog.showActivateProDialog();
                return;
            }
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
