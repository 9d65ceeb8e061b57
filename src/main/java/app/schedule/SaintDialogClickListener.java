/*
 * Handles two button clicks on the schedule screen, picked by mode, which is fixed by the
 * constructor that ran. In mode 0 it checks the quick-fill dialog's time, builds one TemplateRule
 * from the chosen weekday and service type, and applies it to the month. In mode 1 it requires the
 * pro unlock, works out which of the day's memories to suggest and which are still free, and opens
 * a saint picker whose save handling SaintSelectionShowListener attaches. The three Object fields
 * hold different values per mode and are cast back in onClick.
 */
package app.schedule;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class SaintDialogClickListener implements View.OnClickListener {
    public final Object first;
    public final ScheduleActivity activity;
    public final Object second;
    public final Object third;
    /**
     * 0 is the quick-fill save button and 1 the add-saint button; onClick treats any non-zero
     * value as mode 1.
     */
    public final int mode;

    /**
     * Mode 0: first holds the dialog's views, second the service type names in spinner order, third
     * the dialog to dismiss.
     */
    public SaintDialogClickListener(AlertDialog appDialog, ArrayList serviceTypes, ScheduleActivity scheduleActivity, DialogQuickFillBinding views) {
        this.mode = 0;
        this.first = views;
        this.activity = scheduleActivity;
        this.second = serviceTypes;
        this.third = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays empty when no time is wanted; an empty time skips validation and is passed on
        // unchanged.
        String time = "";
        switch (mode) {
            case 0: {
                DialogQuickFillBinding views = (DialogQuickFillBinding) first;
                ArrayList serviceTypes = (ArrayList) second;
                AlertDialog dialog = (AlertDialog) third;
                EditText timeInput = views.etTime;
                if (!views.cbNoTime.isChecked()) {
                    time = ScheduleSettings.normalizeTime(timeInput.getText().toString());
                }
                // On a bad time the error is shown on the field and the early return skips
                // dismiss, so the dialog stays open for correction.
                if (time.length() > 0 && !ScheduleSettings.isValidTime(time)) {
                    timeInput.setError(activity.getString(R.string.schedule_time_hint));
                    return;
                }
                // Both spinner positions are used as list indexes, so weekdayOrder and serviceTypes
                // must match their adapters' order.
                TemplateRule rule = new TemplateRule((Integer) ScheduleSettings.weekdayOrder.get(views.spinnerWeekday.getSelectedItemPosition()), null,
                        (String) serviceTypes.get(views.spinnerType.getSelectedItemPosition()), false, 26);
                dialog.dismiss();
                activity.applyTemplateToMonth(time, CollectionsKt.listOf(rule));
                return;
            }
            default: {
                String day = (String) first;
                DayInfo dayInfo = (DayInfo) second;
                List existing = (List) third;
                // Without the pro unlock, only the upsell dialog is shown and nothing else runs.
                if (!activity.isProUnlocked()) {
                    activity.showProFeatureDialog();
                    return;
                }
                if (!activity.isProUnlocked()) {
                    activity.showProFeatureDialog();
                    return;
                }
                List emptyList = CollectionsKt.emptyList();
                // The day's own memories are only offered for an empty schedule
                List suggested = emptyList;
                if (existing.isEmpty() && dayInfo != null) {
                    // Suggestions stay on when the designation is present and does not match
                    // saintPattern; otherwise they need a reason from the memories below.
                    boolean useDayMemories = true;
                    String designation = dayInfo.title;
                    // Stress accents are stripped before matching
                    if (designation == null || DayInfo.saintPattern.matches(StringsKt.trim((CharSequence) designation.replace("\u0301", "")).toString())) {
                        useDayMemories = false;
                        // The scan stops at the first memory with sign im_znak_bdenie.png, or at
                        // the first main-line memory whose title contains a feastPattern match. If
                        // neither occurs, nothing is suggested. E.g. a null designation with one
                        // main-line memory matching feastPattern turns suggestions on.
                        for (Object item : dayInfo.memories) {
                            DayMemory memory = (DayMemory) item;
                            if (Intrinsics.areEqual(memory.sign, "im_znak_bdenie.png")) {
                                useDayMemories = true;
                                break;
                            }
                            if (memory.mainLine) {
                                String title = StringsKt.trim((CharSequence) memory.text.replace("\u0301", "")).toString();
                                if (DayInfo.feastPattern.toPattern().matcher(title).find()) {
                                    useDayMemories = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (useDayMemories) {
                        suggested = dayInfo.getMainMemories();
                    }
                }
                // Names are compared only after normalizeTitle, on both sides.
                ArrayList takenNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existing, 10));
                for (Object item : existing) {
                    takenNames.add(ScheduleActivity.normalizeTitle(((SelectedSaint) item).saintText));
                }
                ArrayList suggestedNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(suggested, 10));
                for (Object item : suggested) {
                    suggestedNames.add(ScheduleActivity.normalizeTitle(((DayMemory) item).text));
                }
                // Names already chosen or already suggested are left out of the picker, so the
                // same saint is not offered twice.
                Set usedNames = CollectionsKt.toSet(CollectionsKt.plus(takenNames, suggestedNames));
                ArrayList daySaints;
                if (dayInfo != null) {
                    daySaints = activity.visibleMemories(dayInfo);
                } else {
                    daySaints = null;
                }
                // With no dayInfo there are no candidates, which leads to the toast below.
                List candidates = daySaints != null ? daySaints : emptyList;
                ArrayList available = new ArrayList<>();
                for (Object item : candidates) {
                    if (!usedNames.contains(ScheduleActivity.normalizeTitle(((DayMemory) item).text))) {
                        available.add(item);
                    }
                }
                // The picker opens only when at least one memory is free. Labels are displayTitle
                // forms built in the same order as available, so each spinner position matches its
                // entry in available.
                if (dayInfo != null && !available.isEmpty()) {
                    ScheduleSettings settings = new ScheduleSettings(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_saint, null);
                    Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinnerSaints);
                    ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(available, 10));
                    int size = available.size();
                    for (int index = 0; index < size; index++) {
                        labels.add(settings.displayTitle(((DayMemory) available.get(index)).text));
                    }
                    spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, labels));
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The title reads as a selection for an empty schedule and as an addition when
                    // saints already exist.
                    builder.setTitle(existing.isEmpty() ? R.string.schedule_select_saint : R.string.schedule_add_saint);
                    builder.setView(dialogView);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The save button gets no listener here. SaintSelectionShowListener attaches one
                    // once the dialog is shown.
                    builder.setPositiveButton(R.string.schedule_save, null);
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new SaintSelectionShowListener(spinner, dialog, day, available, suggested, activity, dayInfo));
                    dialog.show();
                } else {
                    // Shown when dayInfo is null or every visible memory is already taken or
                    // suggested.
                    Toast.makeText(activity, R.string.schedule_no_more_saints, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Mode 1: day is passed on to SaintSelectionShowListener, dayInfo may be null, and existing
     * holds the SelectedSaint entries already chosen; an empty list also allows suggestions.
     */
    public SaintDialogClickListener(ScheduleActivity scheduleActivity, String day, DayInfo dayInfo, List existing) {
        this.mode = 1;
        this.activity = scheduleActivity;
        this.first = day;
        this.second = dayInfo;
        this.third = existing;
    }
}
