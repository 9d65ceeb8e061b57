package app.update;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Игнорирует обновление данной версии.
 */
public final class SkipVersionListener implements View.OnClickListener {
    public final UpdateSheet sheet;
    public final long versionCode;

    public SkipVersionListener(UpdateSheet sheet, long versionCode) {
        this.sheet = sheet;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = new UpdateChecker(sheet.requireContext()).prefs.edit();
        
        editor.putLong("skipped_version_code", versionCode);
        editor.apply();
        
        sheet.dismiss();
    }
}
