package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.subscription.ui.DateUtilsKt;

/**
 * The licence data in preferences of its own: license_key, expires_at and is_pro. The file holds
 * nothing else, so a status answer "not_found" may clear it whole.
 */
public final class SubscriptionStorage {
    public final SharedPreferences prefs;

    public SubscriptionStorage(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("subscription", Context.MODE_PRIVATE);
    }

    /** The raw expires_at value as the server sent it, or null. */
    public String getExpiresAt() {
        return prefs.getString("expires_at", null);
    }

    /**
     * The expiry for display as dd.MM.yyyy, or null when there is no end (a missing or
     * unparseable expires_at counts as unlimited, as in SubscriptionManager.isProActive).
     */
    public String getExpiresText() {
        String raw = getExpiresAt();
        Date date = DateUtilsKt.parseDate(raw);
        if (date != null) {
            return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date);
        }
        return null;
    }

    public String getLicenseKey() {
        return prefs.getString("license_key", null);
    }

    /** The key owner, when one was stored. */
    public String getOwner() {
        return prefs.getString("owner", null);
    }
}
