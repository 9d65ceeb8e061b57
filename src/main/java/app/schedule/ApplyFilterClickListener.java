package app.schedule;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

/**
 * Saves the saint chosen in the dialog, with the suggested ones, as the day's saints. Without Pro,
 * the dialog is closed and the Pro offer is shown instead.
 */
public final class ApplyFilterClickListener implements View.OnClickListener {
    public final ScheduleActivity activity;
    public final AlertDialog dialog;
    public final ArrayList available;
    public final Spinner spinner;
    public final DayInfo dayInfo;
    public final Object suggested;
    public final String date;

    public ApplyFilterClickListener(Spinner spinner, AlertDialog dialog, String date, ArrayList available, List suggested, ScheduleActivity activity, DayInfo dayInfo) {
        this.activity = activity;
        this.dialog = dialog;
        this.available = available;
        this.spinner = spinner;
        this.dayInfo = dayInfo;
        this.suggested = suggested;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        ScheduleActivity activity = this.activity;
        if (!activity.isProUnlocked()) {
            this.dialog.dismiss();
            activity.showProFeatureDialog();
        } else {
            // The spinner position indexes available, so the spinner must be filled from this same
            // list in the same order.
            DayMemory selected = (DayMemory) this.available.get(this.spinner.getSelectedItemPosition());
            ArrayList newMemories = new ArrayList();

            // Keep the selected entry and every suggested one.
            for (Object item : this.dayInfo.memories) {
                DayMemory memory = (DayMemory) item;
                // Matching uses equals, so duplicates of a kept memory are all kept.
                if (Objects.equals(memory, selected) || ((List) this.suggested).contains(memory)) {
                    newMemories.add(item);
                }
            }

            // Nothing is stored here. The kept list and date are handed to the launched work
            // together with the dialog.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new androidx.lifecycle.ResultTask(this.dialog, activity, newMemories, this.date, null, 5));
        }
    }
}
