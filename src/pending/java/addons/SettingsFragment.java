package addons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import n1.q_2;
import n1.u_2;
import n1.v_2;

import ru.veltavan.ukazaniyaplus.R;

/**
 * Inflates R.xml.settings into the preference manager and shows the screen picked by rootKey.
 */
public final class SettingsFragment extends q_2 {
    @Override
    public void V(String rootKey) {
        v_2 manager = this.g0;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = M();
        manager.e = true;
        u_2 inflater = new u_2(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.settings);
        PreferenceGroup screen = null;
        try {
            PreferenceGroup git = inflater.c(parser);
            screen = git;
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
        PreferenceScreen screen2 = (PreferenceScreen) screen;
        Preference preference = screen2;
        preference.j(manager);
        SharedPreferences.Editor editor = manager.d;
        // Editor changes gathered while the tree was attached are applied once, after attachment.
        if (editor != null) {
            editor.apply();
        }
        manager.e = false;
        Preference root = screen2;
        // A non-null rootKey must name a nested PreferenceScreen, otherwise an
        // IllegalArgumentException is thrown.
        if (rootKey != null) {
            Preference preference2 = screen2.w(rootKey);
            if (!(preference2 instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
            root = preference2;
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) root;
        PreferenceGroup preferenceScreen2 = manager.g;
        // The manager is rebound only when the screen actually changes. The rebuild message is
        // posted at most once while one is pending.
        if (preferenceScreen != preferenceScreen2) {
            if (preferenceScreen2 != null) {
                preferenceScreen2.m();
            }
            manager.g = preferenceScreen;
            i0 = true;
            if (j0) {
                Handler handler = this.l0;
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
}
