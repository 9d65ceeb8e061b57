package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Игнорирует обновление данной версии.
 */
public final class SkipVersionListener implements View.OnClickListener {
    public final UpdateSheet sheet;
    public final long versionCode;

    public SkipVersionListener(UpdateSheet s, long v) {
        this.sheet = s;
        this.versionCode = v;
    }

    @Override
    public void onClick(View v) {
        Context ctx = sheet.requireContext();
        SharedPreferences sp = new UpdateChecker(ctx).prefs;
        SharedPreferences.Editor ed = sp.edit();
        
        ed.putLong("skipped_version_code", versionCode);
        ed.apply();
        
        sheet.dismiss();
    }
}
