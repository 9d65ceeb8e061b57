/*
 * Serves dialog clicks for the interpretations and schedule screens, picking the action by kind
 * code and reading target and payload as the types that action expects. Kind 5 comes from the
 * callback constructor, which stores the callback as target and the settings activity as payload.
 * All other kinds come from the three-argument constructor. Kind 3 builds a format dialog whose
 * items feed a new kind 4 instance, so export is a two-step choice: first the period, then PDF or
 * DOCX.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.interpretations.InterpretationsManifest;
import app.schedule.ExportFormat;
import app.schedule.ExportRange;
import app.schedule.ScheduleSettings;
import app.schedule.ScheduleSyncTask;
import app.schedule.ScheduleTemplate;
import app.schedule.SelectedSaint;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.List;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class ScheduleDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Fixes kind at 5; the cast to Lambda requires callback to be a Kotlin lambda instance.
     */
    public ScheduleDialogListener(Function0 callback, ScheduleSettingsActivity activity) {
        this.kind = 5;
        this.target = (Lambda) callback;
        this.payload = activity;
    }

    /**
     * Passing 5 here would put the activity where kind 5 expects the callback, so its casts would
     * fail.
     */
    public ScheduleDialogListener(AppCompatActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.target = activity;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                InterpretationsActivity interpretationsActivity = (InterpretationsActivity) this.target;
                InterpretationsManifest manifest = (InterpretationsManifest) this.payload;
                // Starts the repository download for the manifest that was offered in the dialog.
                interpretationsActivity.repository.startDownload(interpretationsActivity, manifest);
                return;
            case 1:
                ScheduleActivity scheduleActivity = (ScheduleActivity) this.target;
                List templates = (List) this.payload;
                Intrinsics.checkNotNullParameter(scheduleActivity, "this$0");
                Intrinsics.checkNotNullParameter(templates, "$templates");
                // which is the tapped item's position, so the list shown must be in the same order
                // as templates.
                scheduleActivity.applyTemplateToMonth(null, ((ScheduleTemplate) templates.get(which)).rules);
                return;
            case 2:
                ScheduleActivity scheduleActivity2 = (ScheduleActivity) this.target;
                SelectedSaint selectedSaint = (SelectedSaint) this.payload;
                // Without the pro unlock, only the upsell dialog is shown and nothing is launched.
                if (!scheduleActivity2.isProUnlocked()) {
                    scheduleActivity2.showProFeatureDialog();
                    return;
                } else {
                    // Each click builds a new ScheduleSyncTask and runs it in the activity's
                    // lifecycle scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scheduleActivity2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> new ScheduleSyncTask(scheduleActivity2, selectedSaint).sync((Continuation) continuation));
                    return;
                }
            case 3:
                ScheduleActivity scheduleActivity3 = (ScheduleActivity) this.target;
                ArrayList periods = (ArrayList) this.payload;
                // which indexes periods the same way; the chosen range is carried into the format
                // dialog through a kind 4 listener.
                ExportRange exportRange = (ExportRange) periods.get(which);
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(scheduleActivity3);
                dialog.setTitle(R.string.schedule_export_format);
                dialog.setItems(new String[]{scheduleActivity3.getString(R.string.schedule_export_pdf), scheduleActivity3.getString(R.string.schedule_export_docx)}, new ScheduleDialogListener(scheduleActivity3, exportRange, 4));
                dialog.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null);
                dialog.show();
                return;
            case 4:
                ScheduleActivity scheduleActivity4 = (ScheduleActivity) this.target;
                ExportRange period = (ExportRange) this.payload;
                Intrinsics.checkNotNullParameter(scheduleActivity4, "this$0");
                Intrinsics.checkNotNullParameter(period, "$period");
                // Item 0 is PDF and any other index is DOCX, matching the two-item array built in
                // kind 3.
                scheduleActivity4.exportSchedule(which == 0 ? ExportFormat.PDF : ExportFormat.DOCX, period, null);
                return;
            case 5:
                Function0 callback = (Function0) ((Lambda) this.target);
                ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) this.payload;
                // The callback runs before bindSettings, so whatever it changes is shown on
                // rebind.
                callback.invoke();
                scheduleSettingsActivity.bindSettings();
                return;
            default:
                ScheduleSettingsActivity scheduleSettingsActivity2 = (ScheduleSettingsActivity) this.target;
                EditText editText = (EditText) this.payload;
                Intrinsics.checkNotNullParameter(scheduleSettingsActivity2, "this$0");
                Intrinsics.checkNotNullParameter(editText, "$input");

                ScheduleSettings scheduleSettings = scheduleSettingsActivity2.settings;
                if (scheduleSettings != null) {
                    // The input is trimmed before storing, so "  Main  " saves as "Main", and
                    // blank input stores an empty string.
                    String value = editText.getText().toString();
                    Intrinsics.checkNotNullParameter(value, "value");

                    SharedPreferences prefs = scheduleSettings.prefs;
                    Intrinsics.checkNotNullExpressionValue(prefs, "prefs");

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("church_name", StringsKt.trim((CharSequence) value).toString());
                    edit.apply();

                    scheduleSettingsActivity2.bindSettings();
                    return;
                }

                // Reached only when settings is still null.
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
        }
    }
}
