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
    public final ArrayList available;
    public final Spinner spinner;
    public final DayInfo dayInfo;
    public final Object suggested;
    public final String date;

    /**
     * suggested arrives as a List, is kept as Object and cast back when the click listener is built.
     */
    public SaintSelectionShowListener(Spinner spinner, AlertDialog dialog, String date, ArrayList available, List suggested, ScheduleActivity activity, DayInfo dayInfo) {
        this.dialog = dialog;
        this.activity = activity;
        this.available = available;
        this.spinner = spinner;
        this.dayInfo = dayInfo;
        this.suggested = suggested;
        this.date = date;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Setting the positive button's listener on the Button after show replaces the default one,
        // so the dialog no longer closes by itself and closing is left to the new listener.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ApplyFilterClickListener(this.spinner, this.dialog, this.date, this.available, (List) this.suggested, this.activity, this.dayInfo));
    }
}
