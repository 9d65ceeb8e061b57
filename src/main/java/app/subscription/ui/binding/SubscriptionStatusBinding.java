/*
 * Gives typed access to the subscription status dialog: the key, its expiry and days left, plus
 * actions to copy the key, enter another key, renew, start a tour and close. inflate creates
 * dialog_subscription_status and passes the root to bind, which looks up each view once. Field
 * names do not follow the ids one to one, and two actions are plain TextViews rather than Buttons.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_subscription_status. */
public final class SubscriptionStatusBinding {
    public final FrameLayout root;
    public final Button closeButton;
    public final TextView copyKeyButton;
    public final Button otherKeyButton;
    public final Button renewButton;
    public final TextView tourButton;
    public final TextView daysLeftText;
    public final TextView expiresText;
    public final TextView keyText;

    public SubscriptionStatusBinding(FrameLayout root, Button closeButton, TextView copyKeyButton, Button otherKeyButton, Button renewButton, TextView tourButton, TextView daysLeftText, TextView expiresText, TextView keyText) {
        this.root = root;
        this.closeButton = closeButton;
        this.copyKeyButton = copyKeyButton;
        this.otherKeyButton = otherKeyButton;
        this.renewButton = renewButton;
        this.tourButton = tourButton;
        this.daysLeftText = daysLeftText;
        this.expiresText = expiresText;
        this.keyText = keyText;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Pairing of fields to ids: closeButton from btnClose, copyKeyButton and tourButton are cast
     * only to TextView, and the three texts come from tvDaysLeft, tvExpires and tvKey. The
     * arguments are positional and many share a type, so their order must match the constructor.
     */
    public static SubscriptionStatusBinding bind(View view) {
        return new SubscriptionStatusBinding((FrameLayout) view,
                (Button) view.findViewById(R.id.btnClose),
                (TextView) view.findViewById(R.id.btnCopyKey),
                (Button) view.findViewById(R.id.btnOtherKey),
                (Button) view.findViewById(R.id.btnRenew),
                (TextView) view.findViewById(R.id.btnTour),
                (TextView) view.findViewById(R.id.tvDaysLeft),
                (TextView) view.findViewById(R.id.tvExpires),
                (TextView) view.findViewById(R.id.tvKey));
    }

    /**
     * bind depends on the root of dialog_subscription_status being a FrameLayout.
     */
    public static SubscriptionStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.dialog_subscription_status, parent, attach));
    }
}
