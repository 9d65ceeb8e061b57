package app.schedule;

import android.content.DialogInterface;

import java.util.List;

import androidx.lifecycle.e1_2;
import i.h_2;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class TypePickerShowListener
implements DialogInterface.OnShowListener {
    public final h_2 dialog;
    public final Integer form;
    public final e1_2 start;
    public final ScheduleSettingsActivity value;
    public final ServiceType serviceType;
    public final List types;

    public TypePickerShowListener(e1_2 startTimeBinding, h_2 dialog, Integer n8, List list, ScheduleSettingsActivity scheduleSettingsActivity, ServiceType serviceType) {
        this.dialog = dialog;
        this.start = startTimeBinding;
        this.value = scheduleSettingsActivity;
        this.types = list;
        this.form = n8;
        this.serviceType = serviceType;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        h_2 dialog = this.dialog;
        // replace the positive button's handler so the dialog stays open on invalid input
        dialog.g(-1).setOnClickListener(new SaveServiceClickListener(this.start, dialog, this.form, this.types, this.value, this.serviceType));
    }
}
