/*
 * Runs the action of one Pro tour row, chosen by index. Index 0 opens ScheduleActivity, 1 opens
 * UkazaniyaActivity, and any other index starts the text search from the hosting activity. Every
 * call returns Unit, as a Kotlin no-argument function must.
 */
package app.subscription.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import launch.TextSearchLauncher;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import util.ActivityChecks;

/** Pro tour step action that opens the matching Pro feature. */
public final class ProTourAction extends Lambda implements Function0 {
    public final int index;
    public final ProTourDialog dialog;

    public ProTourAction(ProTourDialog dialog, int index) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // The dialog serves as the Fragment for context and activity lookups. requireContext and
        // requireActivity throw if it is no longer attached.
        Fragment fragment = this.dialog;
        switch (this.index) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), ScheduleActivity.class));
                return unit;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), UkazaniyaActivity.class));
                return unit;
            default:
                {
                    FragmentActivity activity = fragment.requireActivity();
                    // The search starts only when ActivityChecks reports the activity usable.
                    // Otherwise nothing is launched and Unit is still returned.
                    if (!ActivityChecks.isUsable(activity)) {
                        activity = null;
                    }
                    if (activity != null) {
                        TextSearchLauncher.start(activity, null);
                    }
                    return unit;
                }
        }
    }
}
