/*
 * Answers subscription questions from two preference stores. SubscriptionStorage holds the PRO
 * flag, the licence key and the expiry, and the default preferences hold the time of the last
 * status check. isProActive and getDaysLeft each parse the stored expiry, hasAccess combines the
 * PRO check with device verification, and getStatusText picks a status line from both. A shared
 * instance is created lazily through Companion.getInstance.
 */
package app.subscription.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.storage.SubscriptionStorage;
import app.ui.tasks.DeviceCheck;
import kotlin.jvm.internal.Intrinsics;

/**
 * Высокоуровневый контроллер подписки.
 * Предоставляет удобные методы для проверки доступа и статуса,
 * оборачивая в себе {@link SubscriptionStorage}.
 */
public final class SubscriptionManager {
    public static final Companion Companion = new Companion();
    /**
     * Refers to the same object as Companion, which getInstance locks on.
     */
    public static final Companion lock = Companion;

    /**
     * volatile lets the unlocked first read in getInstance see a fully constructed manager.
     */
    public static volatile SubscriptionManager instance;
    public final SubscriptionStorage store;
    public final Context appContext;
    public final SharedPreferences prefs;

    public SubscriptionManager(Context context) {
        // Keeps the application context rather than the caller's, because the static instance can
        // outlive the caller.
        this.appContext = context.getApplicationContext();
        this.store = new SubscriptionStorage(context);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
        this.prefs = defaultPrefs;
    }

    public boolean isProActive() {
        SubscriptionStorage subscriptionStorage = this.store;
        if (!subscriptionStorage.prefs.getBoolean("is_pro", false)) {
            return false;
        }
        List patterns = DateUtilsKt.DATE_PATTERNS;
        Date parseDate = DateUtilsKt.parseDate(subscriptionStorage.getExpiresAt());
        // With the flag set, PRO stays active unless the expiry parses and lies before now. A
        // missing or unparseable expiry counts as active with no end.
        return !(parseDate != null && parseDate.getTime() < System.currentTimeMillis());
    }

    public boolean isBlocked() {
        Context appContext = this.appContext;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        return !DeviceCheck.isVerified(appContext);
    }

    public boolean hasAccess() {
        return isProActive() && !isBlocked();
    }

    public String getStatusText() {
        if (!isProActive()) {
            return "Доступ PRO не открыт";
        }
        // The expiry text and daysLeft come from different getters; both treat an unparseable date
        // as no end.
        String expires = this.store.getExpiresText();
        if (expires == null) {
            return "Доступ PRO открыт бессрочно";
        }
        long daysLeft = getDaysLeft();
        if (daysLeft <= 0) {
            return "Доступ PRO открыт";
        }
        if (daysLeft == 1) {
            return "Доступ PRO открыт до " + expires + " (остался 1 день)";
        }
        // Example: 3 days left gives the "(осталось 3 дня)" form. Five or more days shows only the
        // date, and so does Long.MAX_VALUE when the text exists but the date does not parse.
        if (daysLeft < 5) {
            return "Доступ PRO открыт до " + expires + " (осталось " + daysLeft + " дня)";
        }
        return "Доступ PRO открыт до " + expires;
    }

    public void saveLicense(String licenseKey, String expiresAt) {
        SubscriptionStorage subscriptionStorage = this.store;
        SharedPreferences.Editor editor = subscriptionStorage.prefs.edit();
        editor.putString("license_key", licenseKey);
        editor.putString("expires_at", expiresAt);
        editor.putBoolean("is_pro", true);
        // apply() updates memory at once and writes to disk in the background. The two stores are
        // edited separately, so they are not updated in one step.
        editor.apply();
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("subscription_last_status_check", System.currentTimeMillis());
        edit.apply();
    }

    public long getDaysLeft() {
        SubscriptionStorage subscriptionStorage = this.store;
        subscriptionStorage.getClass();
        List patterns = DateUtilsKt.DATE_PATTERNS;
        Date parseDate = DateUtilsKt.parseDate(subscriptionStorage.getExpiresAt());
        if (parseDate == null) {
            // Long.MAX_VALUE marks an expiry that does not parse, meaning no end.
            return Long.MAX_VALUE;
        }
        long time = parseDate.getTime() - System.currentTimeMillis();
        if (time <= 0) {
            return 0L;
        }
        // Partial days round up. Example: 36 hours left gives toDays 1 plus 1 for the 12-hour
        // remainder, so 2; exactly 48 hours gives 2 + 0 = 2.
        return TimeUnit.MILLISECONDS.toDays(time) + (time % TimeUnit.DAYS.toMillis(1L) > 0 ? 1 : 0);
    }

    public static SubscriptionManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        /** The one manager of the process, created on first use (double-checked on instance). */
        public SubscriptionManager getInstance(Context context) {
            // The fast path reads the volatile field once without locking. The second read inside
            // the lock stops two threads from both constructing a manager.
            SubscriptionManager manager = instance;
            if (manager == null) {
                synchronized (this) {
                    manager = instance;
                    if (manager == null) {
                        manager = new SubscriptionManager(context);
                        instance = manager;
                    }
                }
            }
            return manager;
        }
    }
}
