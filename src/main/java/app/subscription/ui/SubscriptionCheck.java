package app.subscription.ui;

import android.content.Context;

/**
 * Whether the user holds an active PRO subscription (the self-update check skips them).
 */
public final class SubscriptionCheck {
    private SubscriptionCheck() {
    }

    public static boolean isSubscribed(Context context) {
        return SubscriptionManager.getInstance(context).isProActive();
    }
}
