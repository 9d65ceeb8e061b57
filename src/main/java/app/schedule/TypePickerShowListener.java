/*
 * Runs when the service-type dialog appears. It replaces the positive button's click handler with
 * a SaveServiceClickListener that carries the dialog views, the dialog, editIndex, the type list,
 * the activity and the service type.
 */
package app.schedule;

import android.content.DialogInterface;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class TypePickerShowListener
implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Integer editIndex;
    public final DialogServiceTypeBinding views;
    public final ScheduleSettingsActivity activity;
    public final ServiceType serviceType;
    public final List types;

    /**
     * Each argument is only stored and passed on unchanged. editIndex is an Integer and may be
     * null.
     */
    public TypePickerShowListener(DialogServiceTypeBinding views, AlertDialog dialog, Integer editIndex, List list, ScheduleSettingsActivity scheduleSettingsActivity, ServiceType serviceType) {
        this.dialog = dialog;
        this.views = views;
        this.activity = scheduleSettingsActivity;
        this.types = list;
        this.editIndex = editIndex;
        this.serviceType = serviceType;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // AlertDialog creates its buttons only when the dialog is shown, so getButton is called in
        // onShow, where the positive button is available.
        AlertDialog dialog = this.dialog;
        // replace the positive button's handler so the dialog stays open on invalid input
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveServiceClickListener(this.views, dialog, this.editIndex, this.types, this.activity, this.serviceType));
    }
}
