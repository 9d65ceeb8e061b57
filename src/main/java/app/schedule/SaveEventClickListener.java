/*
 * Validates and saves one scheduled service from the edit dialog. On click it reads the time, or
 * uses an empty time when the no-time box is checked, and a malformed time puts an error on the
 * field while the dialog stays open. If the Pro feature is locked, the dialog is closed and the
 * Pro offer is shown. Otherwise a coroutine in the activity's lifecycle scope saves and dismisses.
 * The views, dialog, entry and date are captured at construction and only read on click.
 */
package app.schedule;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class SaveEventClickListener implements View.OnClickListener {
    public final CheckBox noTimeBox;
    public final EditText timeInput;
    public final ScheduleActivity activity;
    public final AlertDialog dialog;
    public final ScheduledService entry;
    public final String date;
    public final Spinner typeSpinner;
    public final EditText noteInput;
    public final AutoCompleteTextView clergyInput;

    public SaveEventClickListener(AutoCompleteTextView clergyInput, CheckBox noTimeBox, EditText timeInput, EditText noteInput, Spinner typeSpinner, AlertDialog dialog, String date, ScheduleActivity activity, ScheduledService entry) {
        this.noTimeBox = noTimeBox;
        this.timeInput = timeInput;
        this.activity = activity;
        this.dialog = dialog;
        this.entry = entry;
        this.date = date;
        this.typeSpinner = typeSpinner;
        this.noteInput = noteInput;
        this.clergyInput = clergyInput;
    }

    @Override
    public final void onClick(View view) {
        // A service with the no-time box checked stores an empty time, which skips format validation.
        String time = this.noTimeBox.isChecked() ? "" : ScheduleSettings.normalizeTime(this.timeInput.getText().toString());
        ScheduleActivity activity = this.activity;
        // An empty time is accepted as is, and only a non-empty normalized time must pass
        // isValidTime. On failure the method returns before the Pro check, so the dialog stays
        // open for correction.
        if (time.length() > 0) {
            if (!ScheduleSettings.isValidTime(time)) {
                this.timeInput.setError(activity.getString(R.string.schedule_time_hint));
                return;
            }
        }

        // The lock check runs only after the time is valid, so a locked user with a bad time sees
        // the field error rather than the Pro offer.
        if (!activity.isProUnlocked()) {
            this.dialog.dismiss();
            activity.showProFeatureDialog();
        } else {
            // entry and date are forwarded as given, and the save runs in the launched work.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> SaveAndDismissCoroutineKt.saveAndDismiss(activity, this.dialog, this.entry, this.date, time, this.typeSpinner, this.noteInput, this.clergyInput, continuation));
        }
    }
}
