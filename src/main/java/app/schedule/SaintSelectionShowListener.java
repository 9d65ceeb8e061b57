package app.schedule;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class SaintSelectionShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ScheduleActivity activity;
    public final ArrayList saints;
    public final Spinner spinner;
    public final DayInfo info;
    public final Object host;
    public final String title;

    /**
     * host arrives as a List, is kept as Object and cast back when the click listener is built.
     */
    public SaintSelectionShowListener(Spinner spinner, AlertDialog dialog, String title, ArrayList saints, List host, ScheduleActivity activity, DayInfo info) {
        this.dialog = dialog;
        this.activity = activity;
        this.saints = saints;
        this.spinner = spinner;
        this.info = info;
        this.host = host;
        this.title = title;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Button -1 is the positive button. Setting its listener on the Button after show replaces
        // the default one, so the dialog no longer closes by itself and closing is left to the new
        // listener.
        this.dialog.getButton(-1).setOnClickListener(new ApplyFilterClickListener(this.spinner, this.dialog, this.title, this.saints, (List) this.host, this.activity, this.info));
    }
}
