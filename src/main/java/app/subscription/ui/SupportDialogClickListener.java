/*
 * Handles the three SupportDialog buttons according to the action index given in onViewCreated: 0
 * for btnPro, 1 for btnLater, and any other value for btnNever. Each branch writes one preference
 * through the dialog's getProState and then dismisses the dialog.
 */
package app.subscription.ui;

import android.content.SharedPreferences;
import android.view.View;

public final class SupportDialogClickListener implements View.OnClickListener {
    public final int action;
    public final SupportDialog host;

    public SupportDialogClickListener(SupportDialog dialog, int clickAction) {
        this.action = clickAction;
        this.host = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Actions 0 and 1 write opCount0126 = 3, and any other action writes opDonate0126 = true
        // instead. Only action 0 goes on to open SubscriptionInviteDialog. dismiss() does not call
        // onCancel, so each branch writes its value itself.
        switch (action) {
            case 0: {
                SupportDialog dialog = host;
                SharedPreferences.Editor editor = dialog.getProState().prefs.edit();
                editor.putInt("opCount0126", 3);
                editor.apply();
                // fm is read before dismiss() runs and is then used to show the invite dialog.
                androidx.fragment.app.FragmentManager fm = dialog.getParentFragmentManager();
                dialog.dismiss();
                new SubscriptionInviteDialog().show(fm, "SubscriptionInviteFragment");
                return;
            }
            case 1: {
                SupportDialog dialog = host;
                SharedPreferences.Editor editor = dialog.getProState().prefs.edit();
                editor.putInt("opCount0126", 3);
                editor.apply();
                dialog.dismiss();
                return;
            }
            default: {
                SupportDialog dialog = host;
                SharedPreferences.Editor editor = dialog.getProState().prefs.edit();
                editor.putBoolean("opDonate0126", true);
                editor.apply();
                dialog.dismiss();
                return;
            }
        }
    }
}
