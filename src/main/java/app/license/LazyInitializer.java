package app.license;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.subscription.ui.SubscriptionManager;
import app.subscription.ui.SubscriptionPlanDialog;
import app.subscription.ui.SubscriptionStatusDialog;

/**
 * Initializers of the dialogs' lazy values: kind 4 the subscription manager of a plan dialog,
 * kind 5 the default colour of the status dialog's days-left text (read before any change).
 */
public final class LazyInitializer extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public LazyInitializer(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 4:
                return SubscriptionManager.getInstance(((SubscriptionPlanDialog) owner).requireContext());
            default:
                return ((SubscriptionStatusDialog) owner).binding.daysLeftText.getTextColors();
        }
    }
}
