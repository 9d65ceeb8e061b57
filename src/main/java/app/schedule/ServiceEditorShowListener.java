/*
 * Finishes the service editor dialog once it is shown: for an existing service it turns the
 * neutral button into delete, and in every case it gives the positive button a save listener. The
 * inputs, dialog, date, activity and service given to the constructor are handed on unchanged to
 * that save listener.
 */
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

public final class ServiceEditorShowListener implements DialogInterface.OnShowListener {
    /**
     * Null when the dialog is for a new service; that null check decides whether the delete button
     * is set up.
     */
    public final ScheduledService service;
    public final AlertDialog dialog;
    public final ScheduleActivity activity;
    public final CheckBox noTimeBox;
    public final EditText timeInput;
    public final String date;
    public final Spinner typeSpinner;
    public final EditText noteInput;
    public final AutoCompleteTextView clergyInput;

    public ServiceEditorShowListener(AutoCompleteTextView clergyInput, CheckBox noTimeBox, EditText timeInput, EditText noteInput, Spinner typeSpinner, AlertDialog dialog, String date, ScheduleActivity activity, ScheduledService service) {
        this.service = service;
        this.dialog = dialog;
        this.activity = activity;
        this.noTimeBox = noTimeBox;
        this.timeInput = timeInput;
        this.date = date;
        this.typeSpinner = typeSpinner;
        this.noteInput = noteInput;
        this.clergyInput = clergyInput;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // AlertDialog buttons exist only once the dialog is shown, which is why they are fetched
        // here rather than when the dialog is built.
        ScheduledService scheduledService = this.service;
        AlertDialog alertDialog = this.dialog;
        ScheduleActivity scheduleActivity = this.activity;
        // Editing an existing service also offers deleting it
        if (scheduledService != null) {
            // The neutral button is relabelled here as delete.
            Button deleteButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            deleteButton.setText(scheduleActivity.getString(R.string.schedule_delete));
            deleteButton.setOnClickListener(new ClickHandler(scheduleActivity, alertDialog, scheduledService, 2));
        }
        // Attaching the save listener to the Button itself replaces the dialog's default handler,
        // so pressing it does not close the dialog on its own; the service, null for a new one, is
        // passed along too.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveEventClickListener(this.clergyInput, this.noTimeBox, this.timeInput, this.noteInput, this.typeSpinner, this.dialog, this.date, this.activity, this.service));
    }
}
