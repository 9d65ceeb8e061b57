/*
 * Holds the views of the licence activation dialog. inflate loads the layout, and bind looks up
 * each child by id under the inflated root, which must be a FrameLayout. The dialog then reaches
 * the key field, the buttons and the message and status areas through these fields. Unlike the
 * other bindings here, the fields are mutable and are set one by one after construction.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_activate_pro. */
public final class ActivateProBinding {
    /**
     * The top view; bind casts it, so a root of another type throws ClassCastException.
     */
    public FrameLayout root;
    public Button btnActivate;
    public TextView btnBuySubscription;
    public Button btnCancel;
    public TextInputEditText etLicenseKey;
    public ImageView ivMessageIcon;
    public LinearLayout llMessage;
    public LinearLayout llStatus;
    public ProgressBar progressBar;
    public TextInputLayout tilLicenseKey;
    public TextView tvStatusMessage;
    public TextView tvStatusSubtitle;

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * findViewById returns null for an id absent from the tree, so a missing child shows up only
     * when its field is used.
     */
    public static ActivateProBinding bind(View view) {
        ActivateProBinding binding = new ActivateProBinding();
        binding.root = (FrameLayout) view;
        binding.btnActivate = view.findViewById(R.id.btnActivate);
        binding.btnBuySubscription = view.findViewById(R.id.btnBuySubscription);
        binding.btnCancel = view.findViewById(R.id.btnCancel);
        binding.etLicenseKey = view.findViewById(R.id.etLicenseKey);
        binding.ivMessageIcon = view.findViewById(R.id.ivMessageIcon);
        binding.llMessage = view.findViewById(R.id.llMessage);
        binding.llStatus = view.findViewById(R.id.llStatus);
        binding.progressBar = view.findViewById(R.id.progressBar);
        binding.tilLicenseKey = view.findViewById(R.id.tilLicenseKey);
        binding.tvStatusMessage = view.findViewById(R.id.tvStatusMessage);
        binding.tvStatusSubtitle = view.findViewById(R.id.tvStatusSubtitle);
        return binding;
    }

    public static ActivateProBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, LayoutInflater returns parent instead of the layout's root, and bind
        // then casts that parent.
        return bind(inflater.inflate(R.layout.dialog_activate_pro, parent, attach));
    }
}
