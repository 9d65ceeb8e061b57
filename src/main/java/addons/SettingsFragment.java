/*
 * Builds the preference screen from R.xml.settings, starting at rootKey; changes are saved to the
 * default SharedPreferences.
 */
package addons;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import ru.veltavan.ukazaniyaplus.R;

public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
