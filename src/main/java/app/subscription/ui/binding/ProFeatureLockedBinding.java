/*
 * Groups the views of the dialog shown for a locked PRO feature: a title, the feature name and a
 * message, plus buy, close and have-key buttons. bind resolves each by id under a FrameLayout root
 * and keeps them in final fields; inflate loads dialog_pro_feature_locked and binds it.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_pro_feature_locked. */
public final class ProFeatureLockedBinding {
    public final FrameLayout root;
    public final Button btnBuy;
    public final Button btnClose;
    public final Button btnHaveKey;
    public final TextView tvFeatureName;
    public final TextView tvMessage;
    public final TextView tvTitle;

    /**
     * Arguments follow the field order, and bind passes them in that order.
     */
    public ProFeatureLockedBinding(FrameLayout root, Button btnBuy, Button btnClose, Button btnHaveKey, TextView tvFeatureName, TextView tvMessage, TextView tvTitle) {
        this.root = root;
        this.btnBuy = btnBuy;
        this.btnClose = btnClose;
        this.btnHaveKey = btnHaveKey;
        this.tvFeatureName = tvFeatureName;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ProFeatureLockedBinding bind(View view) {
        // Each cast matches the field's declared type; a view of another type under one of these
        // ids throws ClassCastException when bind runs.
        return new ProFeatureLockedBinding((FrameLayout) view,
                (Button) view.findViewById(R.id.btnBuy),
                (Button) view.findViewById(R.id.btnClose),
                (Button) view.findViewById(R.id.btnHaveKey),
                (TextView) view.findViewById(R.id.tvFeatureName),
                (TextView) view.findViewById(R.id.tvMessage),
                (TextView) view.findViewById(R.id.tvTitle));
    }

    public static ProFeatureLockedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // As in the other bindings, attach true makes LayoutInflater return parent, which bind
        // then treats as the root.
        return bind(inflater.inflate(R.layout.dialog_pro_feature_locked, parent, attach));
    }
}
