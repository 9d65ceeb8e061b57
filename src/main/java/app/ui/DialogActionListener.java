/*
 * Routes one dialog click to one of five actions, picked by the kind code fixed at construction,
 * with target cast to the owner type that action expects. Kind 0 records that the interpretations
 * download was declined and falls back to cached content. Kind 1 opens a section chooser on the
 * current day reading. Kind 2 opens the viewer for the tapped entry. Kind 3 launches deletion of
 * the displayed month's period. Any other kind resets the schedule settings to defaults. Kind and
 * target must agree, or the first cast throws a ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceManager;

import addons.AddonsFragment;
import addons.DayReadingFragment;

import app.interpretations.InterpretationsRepository;
import app.schedule.DeletePeriodCoroutineKt;
import app.schedule.ScheduleSettings;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;

import java.util.List;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 to 3 takes the settings-reset
     * branch.
     */
    public final int kind;
    /**
     * Owner object the chosen branch acts on; its runtime type must match kind, as the casts in
     * onClick show.
     */
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                InterpretationsActivity interpretationsActivity = (InterpretationsActivity) this.target;

                InterpretationsRepository repository = interpretationsActivity.repository;
                repository.getClass();
                // The flag goes into the application's default shared preferences, so it outlives
                // this activity.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(interpretationsActivity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs(...)");

                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("interpretations_download_declined", true);

                // apply() writes asynchronously, so loadFromCache runs without waiting for the
                // disk write.
                edit.apply();
                // Shows cached content after the decline, the same fallback
                // InterpretationsCancelListener uses when the dialog is cancelled.
                interpretationsActivity.loadFromCache(false);
                return;
            case 1:
                UkazaniyaActivity ukazaniyaActivity = (UkazaniyaActivity) this.target;
                // which is the tapped item index: 0 is the print choice and any other index the
                // second choice, each with its own title and follow-up listener.
                if (which == 0) {
                    DayPagerAdapter pagerAdapter = ukazaniyaActivity.pagerAdapter;
                    // An unset adapter fails loudly, while a missing day reading just makes the
                    // click a no-op.
                    if (pagerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                        throw null;
                    }
                    DayReadingFragment dayReadingFragment = pagerAdapter.dayReading;
                    if (dayReadingFragment != null) {
                        ukazaniyaActivity.loadSections(dayReadingFragment, R.string.print_choose_title, new PrintSelectListener(dayReadingFragment));
                        return;
                    }
                    return;
                }
                DayPagerAdapter pagerAdapter = ukazaniyaActivity.pagerAdapter;
                if (pagerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
                DayReadingFragment dayReadingFragment = pagerAdapter.dayReading;
                if (dayReadingFragment != null) {
                    ukazaniyaActivity.loadSections(dayReadingFragment, R.string.word_choose_title, new TypeSelectListener(dayReadingFragment, ukazaniyaActivity));
                    return;
                }
                return;
            case 2:
                AddonsFragment.ChinyDialog chinyDialog = (AddonsFragment.ChinyDialog) this.target;
                List list = chinyDialog.entries;
                Intrinsics.checkNotNullParameter(list, "<this>");
                Pair prayerEntry = null;
                // An out-of-range which leaves prayerEntry null and the click does nothing, for
                // example -1 from a button or 5 with a three-entry list.
                if (which >= 0 && which < list.size()) {
                    prayerEntry = (Pair) list.get(which);
                }
                if (prayerEntry != null) {
                    // Each entry pairs a display title with the file name that is handed to
                    // ViewActivity.
                    String title = (String) prayerEntry.getFirst();
                    String fileName = (String) prayerEntry.getSecond();
                    androidx.fragment.app.FragmentActivity activity = chinyDialog.getActivity();
                    // getActivity() is null while the fragment is detached, and then no intent is
                    // built.
                    if (activity != null) {
                        Intent intent = new Intent(activity, (Class<?>) ViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", fileName);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        chinyDialog.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ScheduleActivity scheduleActivity = (ScheduleActivity) this.target;
                // The range is read at click time, so the period deleted is the one shown when the
                // button was pressed.
                Pair monthDateRange = scheduleActivity.getMonthDateRange();
                String monthStart = (String) monthDateRange.getFirst();
                String monthEnd = (String) monthDateRange.getSecond();
                // Deletion runs as a coroutine in the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed before it finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scheduleActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> DeletePeriodCoroutineKt.deletePeriod(scheduleActivity, monthStart, monthEnd, (Continuation) continuation));
                return;
            default:
                ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) this.target;
                ScheduleSettings morningSettings = scheduleSettingsActivity.settings;
                // settings is re-read before each step; a null at any step throws, and the
                // defaults already applied stay written.
                if (morningSettings != null) {

                    SharedPreferences morningPrefs = morningSettings.prefs;
                    Intrinsics.checkNotNullExpressionValue(morningPrefs, "prefs");

                    SharedPreferences.Editor morningEdit = morningPrefs.edit();
                    // The defaults are morning 08:00, then evening 17:00, then the default service
                    // types and the default templates.
                    morningEdit.putString("morning_time", "08:00");

                    morningEdit.apply();
                    ScheduleSettings eveningSettings = scheduleSettingsActivity.settings;

                    if (eveningSettings != null) {
                        SharedPreferences eveningPrefs = eveningSettings.prefs;
                        Intrinsics.checkNotNullExpressionValue(eveningPrefs, "prefs");

                        SharedPreferences.Editor eveningEdit = eveningPrefs.edit();
                        eveningEdit.putString("evening_time", "17:00");

                        eveningEdit.apply();
                        ScheduleSettings typesSettings = scheduleSettingsActivity.settings;
                        if (typesSettings != null) {
                            typesSettings.saveServiceTypes(ScheduleSettings.defaultServiceTypes);
                            ScheduleSettings templatesSettings = scheduleSettingsActivity.settings;
                            if (templatesSettings != null) {
                                templatesSettings.saveTemplates(ScheduleSettings.defaultTemplates);
                                // The screen is rebound only after all four defaults are saved, so
                                // it shows the reset values.
                                scheduleSettingsActivity.bindSettings();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settings");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("settings");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
        }
    }
}
