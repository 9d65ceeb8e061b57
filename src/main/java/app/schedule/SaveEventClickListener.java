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
    public final CheckBox allDayBox;
    public final EditText timeInput;
    public final ScheduleActivity activity;
    public final AlertDialog dialog;
    public final ScheduledService entry;
    public final String key;
    public final Spinner typeSpinner;
    public final EditText noteInput;
    public final AutoCompleteTextView titleInput;

    public SaveEventClickListener(AutoCompleteTextView titleInput, CheckBox allDayBox, EditText timeInput, EditText note, Spinner typeSpinner, AlertDialog dialog, String key, ScheduleActivity activity, ScheduledService entry) {
        this.allDayBox = allDayBox;
        this.timeInput = timeInput;
        this.activity = activity;
        this.dialog = dialog;
        this.entry = entry;
        this.key = key;
        this.typeSpinner = typeSpinner;
        this.noteInput = note;
        this.titleInput = titleInput;
    }

    @Override
    public final void onClick(View view) {
        // An all-day event stores an empty time, which skips format validation.
        String time = this.allDayBox.isChecked() ? "" : ScheduleSettings.normalizeTime(this.timeInput.getText().toString());
        ScheduleActivity activity = this.activity;
        // The format is checked before the Pro check, so a bad time is reported without closing
        // the dialog.
        if (time.length() > 0) {
            if (!ScheduleSettings.isValidTime(time)) {
                this.timeInput.setError(activity.getString(R.string.schedule_time_hint));
                return;
            }
        }

        if (!activity.isProUnlocked()) {
            this.dialog.dismiss();
            activity.showProFeatureDialog();
        } else {
            AlertDialog bottomSheet = this.dialog;
            // entry and key are forwarded as given, and the save runs in the launched work.
            String date = this.key;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> SaveAndDismissCoroutineKt.saveAndDismiss(activity, bottomSheet, this.entry, date, time, this.typeSpinner, this.noteInput, this.titleInput, continuation));
        }
    }
}
