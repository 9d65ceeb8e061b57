/*
 * Opens from a link carrying a "key" query parameter, normalizes that key with LicenseKeys and
 * passes it to MainActivity as an extra, then finishes so this screen never stays on the back
 * stack.
 */
package ru.veltavan.ukazaniyaplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.subscription.ui.LicenseKeys;

import kotlin.text.StringsKt;

import ru.veltavan.ukazaniyaplus.activities.MainActivity;

public final class ActivationLinkActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each step tolerates null, so a launch with no data URI or no key parameter still opens
        // MainActivity, just without the extra.
        Uri data = intent != null ? intent.getData() : null;
        String key = data != null ? data.getQueryParameter("key") : null;
        String normalizedKey = key != null ? LicenseKeys.normalize(key) : null;
        // A key that is present but blank after normalizing counts as absent, so MainActivity never
        // receives an empty activation extra.
        if (key != null && StringsKt.isBlank(normalizedKey)) {
            normalizedKey = null;
        }

        // CLEAR_TOP with SINGLE_TOP removes any activities above an existing MainActivity in the
        // task and hands it this intent instead of creating a second copy.
        Intent mainIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (normalizedKey != null) {
            mainIntent.putExtra("ru.veltavan.ukazaniyaplus.ACTIVATION_KEY", normalizedKey);
        }

        startActivity(mainIntent);
        finish();
    }
}
