package app.schedule;

import android.content.DialogInterface;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class SaintDialogShowListener implements DialogInterface.OnShowListener {
    public final i.h_2 dialog;
    public final s2.i_2 views;
    public final ScheduleActivity activity;
    public final ArrayList saints;

    public SaintDialogShowListener(i.h_2 appDialog, ArrayList arrayList, ScheduleActivity scheduleActivity, s2.i_2 views) {
        this.dialog = appDialog;
        this.views = views;
        this.activity = scheduleActivity;
        this.saints = arrayList;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Buttons exist only once the dialog is shown. Setting the positive button's listener here
        // replaces the default one, so the dialog closes only when the save handler dismisses it.
        this.dialog.g(-1).setOnClickListener(new SaintDialogClickListener(this.dialog, this.saints, this.activity, this.views));
    }
}
