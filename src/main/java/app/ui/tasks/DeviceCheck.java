package app.ui.tasks;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device predicates: the licence gate, the screen class and the region of the update sources.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** False for a repackaged copy: the installed package must be the app's own. */
    public static boolean isVerified(Context context) {
        return "ru.veltavan.ukazaniyaplus".equals(context.getPackageName());
    }

    /** A screen of 600 dp or more on its shortest side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Ukraine by the SIM or network country, else by the device locale. */
    public static boolean isUaRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return "ua".equalsIgnoreCase(country);
    }
}
