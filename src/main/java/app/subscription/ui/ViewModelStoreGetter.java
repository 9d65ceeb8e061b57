/*
 * Resolves a lazily provided ViewModelStoreOwner. Mode 0 returns the owner's view model store. Any
 * other mode returns the owner's default creation extras, or CreationExtras.Empty when the owner
 * has no default factory. The owner is read through the Lazy on every call, so it is created on
 * first use.
 */
package app.subscription.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the view model store (mode 0) or the default creation extras of a lazily resolved owner. */
public final class ViewModelStoreGetter extends Lambda implements Function0 {
    public final Lazy provider;
    public final int mode;

    public ViewModelStoreGetter(Lazy provider, int mode) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.mode = mode;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ((ViewModelStoreOwner) this.provider.getValue()).getViewModelStore();
            default:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.provider.getValue();
                // Owners without a default factory fall back to empty extras instead of null.
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}
