/*
 * Gives typed access to the subscription invitation dialog's title, message and three buttons:
 * buy, close and have-a-key. inflate creates the dialog_subscription_invite tree and passes its
 * root to bind, which finds each child by id once and freezes them in the fields.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_subscription_invite. */
public final class SubscriptionInviteBinding {
    public final FrameLayout root;
    public final Button btnBuy;
    public final Button btnClose;
    public final Button btnHaveKey;
    public final TextView tvMessage;
    public final TextView tvTitle;

    public SubscriptionInviteBinding(FrameLayout root, Button btnBuy, Button btnClose, Button btnHaveKey, TextView tvMessage, TextView tvTitle) {
        this.root = root;
        this.btnBuy = btnBuy;
        this.btnClose = btnClose;
        this.btnHaveKey = btnHaveKey;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The root has to be the layout's FrameLayout, or the cast throws ClassCastException; a
     * missing id gives a null field.
     */
    public static SubscriptionInviteBinding bind(View view) {
        return new SubscriptionInviteBinding((FrameLayout) view,
                (Button) view.findViewById(R.id.btnBuy),
                (Button) view.findViewById(R.id.btnClose),
                (Button) view.findViewById(R.id.btnHaveKey),
                (TextView) view.findViewById(R.id.tvMessage),
                (TextView) view.findViewById(R.id.tvTitle));
    }

    /**
     * Only the layout changes from one binding class to another; inflate delegates the lookups to
     * bind.
     */
    public static SubscriptionInviteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.dialog_subscription_invite, parent, attach));
    }
}
