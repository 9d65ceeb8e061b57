/*
 * Attaches the quick-fill save handler once the dialog is on screen, handing over the same dialog,
 * service type list, activity and views.
 */
package app.schedule;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class SaintDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final DialogQuickFillBinding views;
    public final ScheduleActivity activity;
    public final ArrayList serviceTypes;

    public SaintDialogShowListener(AlertDialog appDialog, ArrayList serviceTypes, ScheduleActivity scheduleActivity, DialogQuickFillBinding views) {
        this.dialog = appDialog;
        this.views = views;
        this.activity = scheduleActivity;
        this.serviceTypes = serviceTypes;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // The button is taken through getButton after showing, so this listener replaces
        // AlertDialog's built-in one, which would dismiss on every press. The mode-0 listener then
        // dismisses only when the time is valid.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaintDialogClickListener(this.dialog, this.serviceTypes, this.activity, this.views));
    }
}
