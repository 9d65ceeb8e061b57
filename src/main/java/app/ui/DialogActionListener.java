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

/**
 * kind picks the action and decides what target must be; every branch casts it unchecked.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int i7, Object obj) {
        this.kind = i7;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i7) {
        switch (this.kind) {
            case 0:
                InterpretationsActivity interpretationsActivity = (InterpretationsActivity) this.target;

                InterpretationsRepository repository = interpretationsActivity.repository;
                // Throws NullPointerException when repository is null, before any preference is
                // written.
                repository.getClass();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(interpretationsActivity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs(...)");

                SharedPreferences.Editor edit = prefs.edit();
                // The declined flag is stored before loading from cache;
                // InterpretationsCancelListener loads from cache the same way but leaves the flag
                // unset.
                edit.putBoolean("interpretations_download_declined", true);

                edit.apply();
                interpretationsActivity.loadFromCache(false);
                return;
            case 1:
                UkazaniyaActivity ukazaniyaActivity = (UkazaniyaActivity) this.target;
                int i8 = UkazaniyaActivity.REQUEST_CODE;
                // Item 0 opens the print section chooser; any other item opens the
                // word_choose_title chooser with a type selector.
                if (i7 == 0) {
                    DayPagerAdapter ukazaniyaPagerAdapter = ukazaniyaActivity.pagerAdapter;
                    // A null adapter reaches the throw; a null dayReading fragment makes the tap
                    // do nothing.
                    if (ukazaniyaPagerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                        throw null;
                    }
                    DayReadingFragment dayReadingFragment = ukazaniyaPagerAdapter.dayReading;
                    if (dayReadingFragment != null) {
                        ukazaniyaActivity.loadSections(dayReadingFragment, R.string.print_choose_title, new PrintSelectListener(dayReadingFragment));
                        return;
                    }
                    return;
                }
                DayPagerAdapter ukazaniyaPagerAdapter2 = ukazaniyaActivity.pagerAdapter;
                if (ukazaniyaPagerAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
                DayReadingFragment dayReadingFragment2 = ukazaniyaPagerAdapter2.dayReading;
                if (dayReadingFragment2 != null) {
                    ukazaniyaActivity.loadSections(dayReadingFragment2, R.string.word_choose_title, new TypeSelectListener(dayReadingFragment2, ukazaniyaActivity));
                    return;
                }
                return;
            case 2:
                AddonsFragment.ChinyDialog chinyDialog = (AddonsFragment.ChinyDialog) this.target;
                List list = chinyDialog.entries;
                Intrinsics.checkNotNullParameter(list, "<this>");
                Pair prayerEntry = null;
                // Out-of-range positions, negative ones included, leave prayerEntry null so
                // nothing opens.
                if (i7 >= 0 && i7 < list.size()) {
                    prayerEntry = (Pair) list.get(i7);
                }
                if (prayerEntry != null) {
                    String str = (String) prayerEntry.getFirst();
                    String str2 = (String) prayerEntry.getSecond();
                    androidx.fragment.app.FragmentActivity activity = chinyDialog.getActivity();
                    // Without an activity no intent is built and the tap is ignored.
                    if (activity != null) {
                        Intent intent = new Intent(activity, (Class<?>) ViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("file_name", str2);
                        bundle.putString("title", str);
                        intent.putExtras(bundle);
                        chinyDialog.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ScheduleActivity scheduleActivity = (ScheduleActivity) this.target;
                // Both strings of the current month range are read first and passed to the delete
                // task in the same order.
                Pair monthDateRange = scheduleActivity.getMonthDateRange();
                String component1 = (String) monthDateRange.getFirst();
                String component2 = (String) monthDateRange.getSecond();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(scheduleActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> DeletePeriodCoroutineKt.deletePeriod(scheduleActivity, component1, component2, (Continuation) continuation));
                return;
            default:
                // Restores defaults: morning 08:00, evening 17:00, default service types and
                // templates, then rebinds the screen.
                ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) this.target;
                // settings is re-read and null-checked before every step; a null at any point
                // throws and skips the remaining resets, while values already applied stay.
                ScheduleSettings scheduleSettings = scheduleSettingsActivity.settings;
                if (scheduleSettings != null) {

                    SharedPreferences prefs2 = scheduleSettings.prefs;
                    Intrinsics.checkNotNullExpressionValue(prefs2, "prefs");

                    SharedPreferences.Editor edit2 = prefs2.edit();
                    // Each time gets its own edit and apply, so the morning value is stored even
                    // if a later step fails.
                    edit2.putString("morning_time", "08:00");

                    edit2.apply();
                    ScheduleSettings scheduleSettings2 = scheduleSettingsActivity.settings;

                    if (scheduleSettings2 != null) {
                        SharedPreferences prefs3 = scheduleSettings2.prefs;
                        Intrinsics.checkNotNullExpressionValue(prefs3, "prefs");

                        SharedPreferences.Editor edit3 = prefs3.edit();
                        edit3.putString("evening_time", "17:00");

                        edit3.apply();
                        ScheduleSettings scheduleSettings3 = scheduleSettingsActivity.settings;
                        if (scheduleSettings3 != null) {
                            scheduleSettings3.saveServiceTypes(ScheduleSettings.defaultServiceTypes);
                            ScheduleSettings scheduleSettings4 = scheduleSettingsActivity.settings;
                            if (scheduleSettings4 != null) {
                                scheduleSettings4.saveTemplates(ScheduleSettings.defaultTemplates);
                                // Rebinding comes last so the screen shows all four restored
                                // values.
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
