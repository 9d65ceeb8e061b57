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
 * Applies the filter chosen in the dialog. Without Pro, the dialog is closed and the Pro offer is
 * shown instead.
 */
public final class ApplyFilterClickListener implements View.OnClickListener {
    public final ScheduleActivity activity;
    public final AlertDialog dialog;
    public final ArrayList items;
    public final Spinner spinner;
    public final DayInfo filterState;
    public final Object pinnedItems;
    public final String filterKey;

    public ApplyFilterClickListener(Spinner spinner, AlertDialog dialog, String filterKey, ArrayList items, List allSuggestions, ScheduleActivity activity, DayInfo state) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.spinner = spinner;
        this.filterState = state;
        this.pinnedItems = allSuggestions;
        this.filterKey = filterKey;
    }

    @Override
    public final void onClick(View view) {
        ScheduleActivity activity = this.activity;
        if (!activity.isProUnlocked()) {
            this.dialog.dismiss();
            activity.showProFeatureDialog();
        } else {
            // The spinner position indexes items, so the spinner must be filled from this same
            // list in the same order.
            DayMemory selected = (DayMemory) this.items.get(this.spinner.getSelectedItemPosition());
            ArrayList newMemories = new ArrayList();

            // Keep the selected entry and every pinned one.
            for (Object obj : this.filterState.memories) {
                DayMemory memory = (DayMemory) obj;
                // Matching uses equals, so duplicates of a kept memory are all kept.
                if (Objects.equals(memory, selected) || ((List) this.pinnedItems).contains(memory)) {
                    newMemories.add(obj);
                }
            }

            AlertDialog bottomSheet = this.dialog;
            // Nothing is stored here. The kept list and filter key are handed to the launched work
            // together with the dialog.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new androidx.lifecycle.ResultTask(bottomSheet, activity, newMemories, this.filterKey, null, 5));
        }
    }
}
