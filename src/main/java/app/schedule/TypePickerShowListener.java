package app.schedule;

import android.content.DialogInterface;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class TypePickerShowListener
implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Integer form;
    public final DialogServiceTypeBinding start;
    public final ScheduleSettingsActivity value;
    public final ServiceType serviceType;
    public final List types;

    public TypePickerShowListener(DialogServiceTypeBinding startTimeBinding, AlertDialog dialog, Integer n8, List list, ScheduleSettingsActivity scheduleSettingsActivity, ServiceType serviceType) {
        this.dialog = dialog;
        this.start = startTimeBinding;
        this.value = scheduleSettingsActivity;
        this.types = list;
        this.form = n8;
        this.serviceType = serviceType;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // replace the positive button's handler so the dialog stays open on invalid input
        dialog.getButton(-1).setOnClickListener(new SaveServiceClickListener(this.start, dialog, this.form, this.types, this.value, this.serviceType));
    }
}
