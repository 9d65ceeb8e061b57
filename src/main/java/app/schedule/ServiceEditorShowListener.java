package app.schedule;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import app.ui.ClickHandler;

/**
 * Buttons are wired in onShow because an AlertDialog's buttons exist only once it is shown.
 */
public final class ServiceEditorShowListener implements DialogInterface.OnShowListener {
    public final ScheduledService service;
    public final AlertDialog dialog;
    public final ScheduleActivity activity;
    public final CheckBox checkBox;
    public final EditText noteField;
    public final String clergy;
    public final Spinner spinner;
    public final EditText clergyField;
    public final AutoCompleteTextView typeField;

    /**
     * Holds every editor widget so the save listener gets them along with the service, which may
     * be null.
     */
    public ServiceEditorShowListener(AutoCompleteTextView typeField, CheckBox checkBox, EditText noteField, EditText clergyField, Spinner spinner, AlertDialog dialog, String clergy, ScheduleActivity activity, ScheduledService service) {
        this.service = service;
        this.dialog = dialog;
        this.activity = activity;
        this.checkBox = checkBox;
        this.noteField = noteField;
        this.clergy = clergy;
        this.spinner = spinner;
        this.clergyField = clergyField;
        this.typeField = typeField;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        ScheduledService scheduledService = this.service;
        AlertDialog alertDialog = this.dialog;
        ScheduleActivity scheduleActivity = this.activity;
        // Editing an existing service also offers deleting it
        if (scheduledService != null) {
            // Button -3 is the neutral button, relabelled here as delete.
            Button deleteButton = alertDialog.getButton(-3);
            deleteButton.setText(scheduleActivity.getString(R.string.schedule_delete));
            deleteButton.setOnClickListener(new ClickHandler(scheduleActivity, alertDialog, scheduledService, 2));
        }
        // A listener set on the Button itself replaces the default one, so the dialog no longer
        // closes on its own when the button is tapped.
        alertDialog.getButton(-1).setOnClickListener(new SaveEventClickListener(this.typeField, this.checkBox, this.noteField, this.clergyField, this.spinner, this.dialog, this.clergy, this.activity, this.service));
    }
}
