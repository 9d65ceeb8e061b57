package app.theme;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Day/night theme from the "theme_mode" setting: "light", "dark" or "system" (the default).
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** Sets the process-wide night mode from "theme_mode". */
    public static void applyTheme(SharedPreferences prefs) {
        String mode = prefs.getString("theme_mode", "system");
        if ("light".equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("dark".equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /** Whether night mode is in effect: the chosen mode, or the system's when it follows the system. */
    public static boolean applySettings(SharedPreferences prefs) {
        String mode = prefs.getString("theme_mode", "system");
        if ("light".equals(mode)) {
            return false;
        }
        if ("dark".equals(mode)) {
            return true;
        }
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
