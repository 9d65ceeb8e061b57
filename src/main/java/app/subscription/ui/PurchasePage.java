package app.subscription.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.tls.NetworkModule;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Opens the purchase page in a browser. The next status check after it is forced
 * (subscription_purchase_started).
 */
public final class PurchasePage {
    private PurchasePage() {
    }

    /**
     * The plan ("month", "year" or null) and, for a renewal, the licence key go into the query.
     * False when no app can open the page.
     */
    public static boolean open(Context context, String license, String plan) {
        Uri.Builder uri = Uri.parse(NetworkModule.hostUrl("licence", "https://service.example/buy/")).buildUpon();
        if (plan != null) {
            uri.appendQueryParameter("plan", plan);
        }
        if (license != null) {
            uri.appendQueryParameter("key", license);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean("subscription_purchase_started", true).apply();
        return true;
    }

    /** The expiry banner's renew action: the purchase page for the stored key. */
    public static void enterPurchaseMode(Activity activity) {
        String license = SubscriptionManager.getInstance(activity).store.getLicenseKey();
        if (!open(activity, license, null)) {
            Toast.makeText(activity, R.string.subscription_no_browser, Toast.LENGTH_SHORT).show();
        }
    }
}
