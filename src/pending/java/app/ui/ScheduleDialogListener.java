package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.lifecycle.v0_2;

import app.interpretations.InterpretationsManifest;
import app.schedule.ExportFormat;
import app.schedule.ExportRange;
import app.schedule.ScheduleSettings;
import app.schedule.ScheduleSyncTask;
import app.schedule.ScheduleTemplate;
import app.schedule.SelectedSaint;

import u6.g_2;

import java.util.ArrayList;
import java.util.List;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

/**
 * kind selects the branch in onClick and fixes what target and payload hold; each branch casts
 * them, so a mismatch throws ClassCastException.
 */
public final class ScheduleDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ScheduleDialogListener(t6.a_2 function0, ScheduleSettingsActivity activity) {
        this.kind = 5;
        this.target = (u6.h_2) function0;
        this.payload = activity;
    }

    /**
     * Kind 5 expects the callback target of the other constructor; any value above 5 takes the
     * church-name branch.
     */
    public ScheduleDialogListener(i.k_2 baseActivity, Object obj, int i7) {
        this.kind = i7;
        this.target = baseActivity;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i7) {
        switch (this.kind) {
            case 0:
                InterpretationsActivity interpretationsActivity = (InterpretationsActivity) this.target;
                InterpretationsManifest manifest = (InterpretationsManifest) this.payload;
                interpretationsActivity.repository.startDownload(interpretationsActivity, manifest);
                return;
            case 1:
                ScheduleActivity scheduleActivity = (ScheduleActivity) this.target;
                List templates = (List) this.payload;
                int noResult = ScheduleActivity.NO_RESULT;
                g_2.e(scheduleActivity, "this$0");
                g_2.e(templates, "$templates");
                // i7 is the tapped item's position, so the list shown must be in the same order as
                // templates.
                scheduleActivity.applyTemplateToMonth(null, ((ScheduleTemplate) templates.get(i7)).rules);
                return;
            case 2:
                ScheduleActivity scheduleActivity2 = (ScheduleActivity) this.target;
                SelectedSaint selectedSaint = (SelectedSaint) this.payload;
                int i8 = ScheduleActivity.NO_RESULT;
                // Without the pro unlock only the pro dialog is shown and no sync starts.
                if (!scheduleActivity2.isProUnlocked()) {
                    scheduleActivity2.showProDialog();
                    return;
                } else {
                    c7.v_2.l(v0_2.e(scheduleActivity2), null, null, new ScheduleSyncTask(scheduleActivity2, selectedSaint, null, 1), 3);
                    return;
                }
            case 3:
                ScheduleActivity scheduleActivity3 = (ScheduleActivity) this.target;
                ArrayList periods = (ArrayList) this.payload;
                int noResult2 = ScheduleActivity.NO_RESULT;
                // i7 indexes periods the same way; the chosen range is carried into the format
                // dialog through a kind 4 listener.
                ExportRange exportRange = (ExportRange) periods.get(i7);
                a3.j dialog = new a3.j(scheduleActivity3);
                dialog.i(R.string.schedule_export_format);
                // Label order matters: kind 4 maps position 0 to PDF and any other position to
                // DOCX.
                dialog.f((CharSequence[]) new String[]{scheduleActivity3.getString(R.string.schedule_export_pdf), scheduleActivity3.getString(R.string.schedule_export_docx)}, (DialogInterface.OnClickListener) new ScheduleDialogListener(scheduleActivity3, exportRange, 4));
                dialog.g(android.R.string.cancel, (DialogInterface.OnClickListener) null);
                dialog.j();
                return;
            case 4:
                ScheduleActivity scheduleActivity4 = (ScheduleActivity) this.target;
                ExportRange exportRange2 = (ExportRange) this.payload;
                int noResult3 = ScheduleActivity.NO_RESULT;
                g_2.e(scheduleActivity4, "this$0");
                g_2.e(exportRange2, "$period");
                scheduleActivity4.saveEntries(i7 == 0 ? ExportFormat.PDF : ExportFormat.DOCX, exportRange2, null);
                return;
            case 5:
                t6.a_2 callback = (t6.a_2) ((u6.h_2) this.target);
                ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) this.payload;
                int i10 = ScheduleSettingsActivity.REQUEST_CODE;

                // The callback runs before bindSettings, so the rebinding sees whatever it
                // changed.
                callback.a();
                scheduleSettingsActivity.bindSettings();
                return;
            default:
                ScheduleSettingsActivity scheduleSettingsActivity2 = (ScheduleSettingsActivity) this.target;
                EditText editText = (EditText) this.payload;
                int i11 = ScheduleSettingsActivity.REQUEST_CODE;
                g_2.e(scheduleSettingsActivity2, "this$0");
                g_2.e(editText, "$input");

                ScheduleSettings scheduleSettings = scheduleSettingsActivity2.settings;
                if (scheduleSettings != null) {
                    String value = editText.getText().toString();
                    g_2.e(value, "value");

                    SharedPreferences prefs = scheduleSettings.prefs;
                    g_2.d(prefs, "prefs");

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("church_name", b7.f_2.r0(value).toString());
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // bindSettings already sees the new name.
                    edit.apply();

                    scheduleSettingsActivity2.bindSettings();
                    return;
                }

                // Reached only when settings is null.
                g_2.i("settings");
                throw null;
        }
    }
}
