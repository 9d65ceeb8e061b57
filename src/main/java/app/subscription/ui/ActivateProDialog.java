/*
 * Shows a dialog where the user enters a license key to turn on PRO status. onCreateView inflates
 * the layout, checks that every required view exists and stores them in a binding object that
 * lives only until onDestroyView. onViewCreated shows the current PRO status and wires the key
 * field, the three buttons and a state collector to that binding. It can also prefill the key from
 * the fragment arguments and start activation at once. The activation view model is created on
 * first use, which in this class happens only on the auto-activate path.
 */
package app.subscription.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.flow.StateCollector;
import app.subscription.ui.binding.ActivateProBinding;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Dialog for activating PRO status with a license key
 */
public final class ActivateProDialog extends SubscriptionPlanDialog {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated and the listeners it
     * installs dereference it without a null check.
     */
    public ActivateProBinding binding;
    /**
     * Holds an ActivationViewModel once getValue is first called; later calls return the same
     * instance.
     */
    public final Lazy viewModel;

    /**
     * No view model is built here (by viewModels()): the owner is resolved lazily, and only the
     * producers are stored in viewModel.
     */
    public ActivateProDialog() {
        // The owner is the dialog itself, so the view model is scoped to this fragment's
        // ViewModelStore; NONE skips synchronisation on the lazy owner.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<ViewModelStoreOwner>) () -> this);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(ActivationViewModel.class);
        ViewModelStoreGetter storeProducer = new ViewModelStoreGetter(ownerLazy, 0);
        ViewModelStoreGetter extrasProducer = new ViewModelStoreGetter(ownerLazy, 1);
        // Uses the owner's default factory when the owner supplies one, otherwise this fragment's
        // default factory; the lambda runs only when the view model is first created.
        Function0 factoryLambda = () -> {
            Object owner = ownerLazy.getValue();
            return owner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                    : getDefaultViewModelProviderFactory();
        };
        // ViewModelLazy calls the store, factory and extras producers only on first getValue, so
        // constructing the dialog does not touch the ViewModelStore.
        this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryLambda, extrasProducer);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework attaches the returned view itself;
        // the layout root must be a FrameLayout for the cast further down.
        View inflated = inflater.inflate(R.layout.dialog_activate_pro, container, false);
        // id always names the view being looked up, so the exception at the end reports the first
        // missing one; for example, a layout without btnCancel fails with that id's resource name.
        int id = R.id.btnActivate;
        Button btnActivate = (Button) inflated.findViewById(R.id.btnActivate);
        if (btnActivate != null) {
            id = R.id.btnBuySubscription;
            TextView btnBuySubscription = (TextView) inflated.findViewById(R.id.btnBuySubscription);
            if (btnBuySubscription != null) {
                id = R.id.btnCancel;
                Button btnCancel = (Button) inflated.findViewById(R.id.btnCancel);
                if (btnCancel != null) {
                    id = R.id.etLicenseKey;
                    TextInputEditText etLicenseKey = (TextInputEditText) inflated.findViewById(R.id.etLicenseKey);
                    if (etLicenseKey != null) {
                        id = R.id.flIcon;
                        // flIcon, ivStatusIcon, tvDescription and tvTitle are only required to
                        // exist; they are not stored in the binding.
                        if (((FrameLayout) inflated.findViewById(R.id.flIcon)) != null) {
                            id = R.id.ivMessageIcon;
                            ImageView ivMessageIcon = (ImageView) inflated.findViewById(R.id.ivMessageIcon);
                            if (ivMessageIcon != null) {
                                id = R.id.ivStatusIcon;
                                if (((ImageView) inflated.findViewById(R.id.ivStatusIcon)) != null) {
                                    id = R.id.llMessage;
                                    LinearLayout llMessage = (LinearLayout) inflated.findViewById(R.id.llMessage);
                                    if (llMessage != null) {
                                        id = R.id.llStatus;
                                        LinearLayout llStatus = (LinearLayout) inflated.findViewById(R.id.llStatus);
                                        if (llStatus != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar = (ProgressBar) inflated.findViewById(R.id.progressBar);
                                            if (progressBar != null) {
                                                id = R.id.tilLicenseKey;
                                                TextInputLayout tilLicenseKey = (TextInputLayout) inflated.findViewById(R.id.tilLicenseKey);
                                                if (tilLicenseKey != null) {
                                                    id = R.id.tvDescription;
                                                    if (((TextView) inflated.findViewById(R.id.tvDescription)) != null) {
                                                        id = R.id.tvStatusMessage;
                                                        TextView tvStatusMessage = (TextView) inflated.findViewById(R.id.tvStatusMessage);
                                                        if (tvStatusMessage != null) {
                                                            id = R.id.tvStatusSubtitle;
                                                            TextView tvStatusSubtitle = (TextView) inflated.findViewById(R.id.tvStatusSubtitle);
                                                            if (tvStatusSubtitle != null) {
                                                                id = R.id.tvTitle;
                                                                if (((TextView) inflated.findViewById(R.id.tvTitle)) != null) {
                                                                    // A layout whose root is not a FrameLayout fails
                                                                    // here with a ClassCastException rather than the
                                                                    // missing-view exception.
                                                                    FrameLayout frameLayout = (FrameLayout) inflated;
                                                                    ActivateProBinding activateProBinding = new ActivateProBinding();
                                                                    activateProBinding.root = frameLayout;
                                                                    activateProBinding.btnActivate = btnActivate;
                                                                    activateProBinding.btnBuySubscription = btnBuySubscription;
                                                                    activateProBinding.btnCancel = btnCancel;
                                                                    activateProBinding.etLicenseKey = etLicenseKey;
                                                                    activateProBinding.ivMessageIcon = ivMessageIcon;
                                                                    activateProBinding.llMessage = llMessage;
                                                                    activateProBinding.llStatus = llStatus;
                                                                    activateProBinding.progressBar = progressBar;
                                                                    activateProBinding.tilLicenseKey = tilLicenseKey;
                                                                    activateProBinding.tvStatusMessage = tvStatusMessage;
                                                                    activateProBinding.tvStatusSubtitle = tvStatusSubtitle;
                                                                    this.binding = activateProBinding;
                                                                    return frameLayout;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; any code that touches binding after
        // this point gets a NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // When PRO is already active, the status text fills the subtitle and the status block
        // fades in before any user input.
        if (getProState().isProActive()) {
            this.binding.tvStatusSubtitle.setText(getProState().getStatusText());
            SubscriptionPlanDialog.fadeIn(this.binding.llStatus);
        }

        // Setup text change listener for key input
        this.binding.etLicenseKey.addTextChangedListener(new TextWatcherHandler(0, this));

        // Setup activate button
        this.binding.btnActivate.setOnClickListener(new DialogClickHandler(this, 0));

        // Setup cancel button
        this.binding.btnCancel.setOnClickListener(new DialogClickHandler(this, 1));

        // Setup buy subscription button
        this.binding.btnBuySubscription.setVisibility(!getProState().isProActive() ? View.VISIBLE : View.GONE);
        // The three click handlers share one class and are told apart only by the second argument
        // (0 activate, 1 cancel, 2 buy).
        this.binding.btnBuySubscription.setOnClickListener(new DialogClickHandler(this, 2));

        // The view lifecycle scope cancels the collector when the view is destroyed, so it stops
        // before binding is cleared.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner());
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(this, null, 1));

        // Auto-fill the key from arguments if provided
        Bundle arguments = getArguments();
        // Absent arguments or an absent "key" entry both leave providedKey null, which skips the
        // prefill.
        final String providedKey = arguments != null ? arguments.getString("key") : null;

        // Auto-fill the key in the text field if provided
        if (savedInstanceState == null && providedKey != null) {
            // Prefill runs only on first creation (savedInstanceState null); after recreation the
            // field restores its own text, and activation must not repeat. A blank key such as "
            // " is neither filled in nor activated.
            if (!StringsKt.isBlank(providedKey)) {
                this.binding.etLicenseKey.setText(providedKey);
                // Auto-activation needs both a non-blank key and the "auto_activate" flag; it
                // passes the raw argument string, not the field text.
                if (arguments != null && arguments.getBoolean("auto_activate")) {
                    ((ActivationViewModel) this.viewModel.getValue()).activate(providedKey);
                }
            }
        }
    }
}
