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

    public ActivateProBinding binding;
    public final Lazy viewModel;

    /**
     * No view model is built here (by viewModels()): the owner is resolved lazily, and only the
     * producers are stored in viewModel.
     */
    public ActivateProDialog() {
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<ViewModelStoreOwner>) () -> this);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(ActivationViewModel.class);
        ViewModelStoreGetter viewModelStoreGetter = new ViewModelStoreGetter(ownerLazy, 0);
        ViewModelStoreGetter viewModelStoreGetter2 = new ViewModelStoreGetter(ownerLazy, 1);
        Function0 factoryLambda = () -> {
            Object owner = ownerLazy.getValue();
            return owner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                    : getDefaultViewModelProviderFactory();
        };
        this.viewModel = new ViewModelLazy(viewModelClass, viewModelStoreGetter, factoryLambda, viewModelStoreGetter2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required view is looked up in turn, and id is updated before each lookup so a
        // failure can name the missing view. flIcon, ivStatusIcon, tvDescription and tvTitle are
        // only checked, not kept in the binding.
        View viewInflate = inflater.inflate(R.layout.dialog_activate_pro, container, false);
        int id = R.id.btnActivate;
        Button button = (Button) viewInflate.findViewById(R.id.btnActivate);
        if (button != null) {
            id = R.id.btnBuySubscription;
            TextView textView = (TextView) viewInflate.findViewById(R.id.btnBuySubscription);
            if (textView != null) {
                id = R.id.btnCancel;
                Button button2 = (Button) viewInflate.findViewById(R.id.btnCancel);
                if (button2 != null) {
                    id = R.id.etLicenseKey;
                    TextInputEditText textInputEditText = (TextInputEditText) viewInflate.findViewById(R.id.etLicenseKey);
                    if (textInputEditText != null) {
                        id = R.id.flIcon;
                        if (((FrameLayout) viewInflate.findViewById(R.id.flIcon)) != null) {
                            id = R.id.ivMessageIcon;
                            ImageView imageView = (ImageView) viewInflate.findViewById(R.id.ivMessageIcon);
                            if (imageView != null) {
                                id = R.id.ivStatusIcon;
                                if (((ImageView) viewInflate.findViewById(R.id.ivStatusIcon)) != null) {
                                    id = R.id.llMessage;
                                    LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.llMessage);
                                    if (linearLayout != null) {
                                        id = R.id.llStatus;
                                        LinearLayout linearLayout2 = (LinearLayout) viewInflate.findViewById(R.id.llStatus);
                                        if (linearLayout2 != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar = (ProgressBar) viewInflate.findViewById(R.id.progressBar);
                                            if (progressBar != null) {
                                                id = R.id.tilLicenseKey;
                                                TextInputLayout textInputLayout = (TextInputLayout) viewInflate.findViewById(R.id.tilLicenseKey);
                                                if (textInputLayout != null) {
                                                    id = R.id.tvDescription;
                                                    if (((TextView) viewInflate.findViewById(R.id.tvDescription)) != null) {
                                                        id = R.id.tvStatusMessage;
                                                        TextView textView2 = (TextView) viewInflate.findViewById(R.id.tvStatusMessage);
                                                        if (textView2 != null) {
                                                            id = R.id.tvStatusSubtitle;
                                                            TextView textView3 = (TextView) viewInflate.findViewById(R.id.tvStatusSubtitle);
                                                            if (textView3 != null) {
                                                                id = R.id.tvTitle;
                                                                if (((TextView) viewInflate.findViewById(R.id.tvTitle)) != null) {
                                                                    FrameLayout frameLayout = (FrameLayout) viewInflate;
                                                                    ActivateProBinding activateProBinding = new ActivateProBinding();
                                                                    activateProBinding.root = frameLayout;
                                                                    activateProBinding.btnActivate = button;
                                                                    activateProBinding.btnBuySubscription = textView;
                                                                    activateProBinding.btnCancel = button2;
                                                                    activateProBinding.etLicenseKey = textInputEditText;
                                                                    activateProBinding.ivMessageIcon = imageView;
                                                                    activateProBinding.llMessage = linearLayout;
                                                                    activateProBinding.llStatus = linearLayout2;
                                                                    activateProBinding.progressBar = progressBar;
                                                                    activateProBinding.tilLicenseKey = textInputLayout;
                                                                    activateProBinding.tvStatusMessage = textView2;
                                                                    activateProBinding.tvStatusSubtitle = textView3;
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
        // This is reached only when a lookup returned null. id then holds the ID of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the dialog holds no views after its view is gone. Any binding
        // access after this point throws.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The status row is filled and faded in only when a status exists. Otherwise it keeps its
        // layout state.
        if (getProState().isProActive()) {
            ActivateProBinding binding = this.binding;
            ((TextView) binding.tvStatusSubtitle).setText(getProState().getStatusText());
            ActivateProBinding binding2 = this.binding;
            SubscriptionPlanDialog.fadeIn((LinearLayout) binding2.llStatus);
        }

        // Setup text change listener for key input
        ActivateProBinding binding3 = this.binding;
        ((TextInputEditText) binding3.etLicenseKey).addTextChangedListener(new TextWatcherHandler(0, this));

        // Setup activate button
        ActivateProBinding binding5 = this.binding;
        ((Button) binding5.btnActivate).setOnClickListener(new DialogClickHandler(this, 0));

        // Setup cancel button
        ActivateProBinding binding6 = this.binding;
        ((Button) binding6.btnCancel).setOnClickListener(new DialogClickHandler(this, 1));

        // Setup buy subscription button
        ActivateProBinding binding7 = this.binding;
        ((TextView) binding7.btnBuySubscription).setVisibility(!getProState().isProActive() ? View.VISIBLE : View.GONE);
        // The buy button gets its listener even when hidden. Visibility alone decides whether it
        // can be tapped.
        ActivateProBinding binding8 = this.binding;
        ((TextView) binding8.btnBuySubscription).setOnClickListener(new DialogClickHandler(this, 2));

        // Collection runs in the view lifecycle owner's scope, not the fragment's, so it follows
        // the view rather than the dialog object.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner());
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(this, null, 1));

        // Auto-fill the key from arguments if provided
        Bundle arguments = getArguments();
        final String providedKey = arguments != null ? arguments.getString("key") : null;

        // Auto-fill the key in the text field if provided
        if (savedInstanceState == null && providedKey != null) {
            // A blank key is neither filled in nor activated, even when auto_activate is set.
            if (!StringsKt.isBlank(providedKey)) {
                ActivateProBinding binding4 = this.binding;
                ((TextInputEditText) binding4.etLicenseKey).setText(providedKey);
                Bundle arguments2 = getArguments();
                // Activation uses the key from arguments, not the field text, which is the same
                // value at this point.
                if (arguments2 != null && arguments2.getBoolean("auto_activate")) {
                    ((ActivationViewModel) this.viewModel.getValue()).activate(providedKey);
                }
            }
        }
    }
}
