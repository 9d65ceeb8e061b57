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

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

/**
 * One click listener with two behaviours picked by mode. What first, second and third hold depends
 * on the mode: 0 saves the saint dialog, 1 opens the saint picker for a day.
 */
public final class SaintDialogClickListener implements View.OnClickListener {
    public final Object first;
    public final ScheduleActivity activity;
    public final Object second;
    public final Object third;
    public final int mode;

    /**
     * Mode 0: first holds the dialog's views, second the saint names in spinner order, third the
     * dialog to dismiss.
     */
    public SaintDialogClickListener(i.h_2 appDialog, ArrayList arrayList, ScheduleActivity scheduleActivity, s2.i_2 views) {
        this.mode = 0;
        this.first = views;
        this.activity = scheduleActivity;
        this.second = arrayList;
        this.third = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String time = "";
        switch (mode) {
            case 0: {
                s2.i_2 views = (s2.i_2) first;
                ArrayList saints = (ArrayList) second;
                i.h_2 dialog = (i.h_2) third;
                EditText timeInput = (EditText) views.b;
                // A checked box saves with an empty time, and an empty time skips validation.
                if (!((CheckBox) views.a).isChecked()) {
                    time = com.bumptech.glide.f_2.o(timeInput.getText().toString());
                }
                // A bad time returns before dismiss, so the dialog stays open with the error
                // shown.
                if (time.length() > 0 && !com.bumptech.glide.f_2.l(time)) {
                    timeInput.setError(activity.getString(R.string.schedule_time_hint));
                    return;
                }
                // Both spinner positions are used as list indexes, so ruleValues and saints must
                // match their adapters' order.
                TemplateRule rule = new TemplateRule((Integer) ScheduleFormatter.ruleValues.get(((Spinner) views.d).getSelectedItemPosition()), null,
                        (String) saints.get(((Spinner) views.c).getSelectedItemPosition()), false, 26);
                dialog.dismiss();
                activity.addEntries(time, u7.l_2.A(rule));
                return;
            }
            default: {
                String day = (String) first;
                DayInfo dayInfo = (DayInfo) second;
                List existing = (List) third;
                // When editing is locked only the message is shown and no dialog opens.
                if (!activity.canEdit()) {
                    activity.showEditLocked();
                    return;
                }
                if (!activity.canEdit()) {
                    activity.showEditLocked();
                    return;
                }
                List emptyList = h6.q_2.j;
                // The day's own memories are only offered for an empty schedule
                List suggested = emptyList;
                if (existing.isEmpty() && dayInfo != null) {
                    boolean useDayMemories = true;
                    String designation = dayInfo.designation;
                    // Stress accents are stripped before matching
                    if (designation == null || DayInfo.designationPattern.a(b7.f_2.r0(b7.n_2.P(designation, "\u0301", "")).toString())) {
                        useDayMemories = false;
                        for (Object item : dayInfo.memories) {
                            DayMemory memory = (DayMemory) item;
                            if (u6.g_2.a(memory.sign, "im_znak_bdenie.png")) {
                                useDayMemories = true;
                                break;
                            }
                            if (memory.title) {
                                String title = b7.f_2.r0(b7.n_2.P(memory.text, "\u0301", "")).toString();
                                if (((Pattern) DayInfo.titlePattern.k).matcher(title).find()) {
                                    useDayMemories = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (useDayMemories) {
                        suggested = dayInfo.saints();
                    }
                }
                // Names are compared only after normalizeName, on both sides.
                ArrayList takenNames = new ArrayList<>(h6.k_2.N(existing));
                for (Object item : existing) {
                    takenNames.add(ScheduleActivity.normalizeName(((ScheduledSaint) item).name));
                }
                ArrayList suggestedNames = new ArrayList<>(h6.k_2.N(suggested));
                for (Object item : suggested) {
                    suggestedNames.add(ScheduleActivity.normalizeName(((DayMemory) item).text));
                }
                // Saints already scheduled and those about to be suggested are both excluded, so
                // neither is offered twice.
                Set usedNames = h6.i_2.c0(h6.i_2.W(takenNames, suggestedNames));
                ArrayList daySaints;
                if (dayInfo != null) {
                    daySaints = activity.availableSaints(dayInfo);
                } else {
                    daySaints = null;
                }
                // With no dayInfo there are no candidates, and the toast below is shown.
                List candidates = daySaints != null ? daySaints : emptyList;
                ArrayList available = new ArrayList<>();
                for (Object item : candidates) {
                    if (!usedNames.contains(ScheduleActivity.normalizeName(((DayMemory) item).text))) {
                        available.add(item);
                    }
                }
                if (dayInfo != null && !available.isEmpty()) {
                    ScheduleFormatter formatter = new ScheduleFormatter(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_saint, null);
                    Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinnerSaints);
                    // Labels follow the order of available, so a spinner position indexes
                    // available directly.
                    ArrayList labels = new ArrayList<>(h6.k_2.N(available));
                    int size = available.size();
                    for (int index = 0; index < size; index++) {
                        labels.add(formatter.format(((DayMemory) available.get(index)).text));
                    }
                    spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, labels));
                    a3.j builder = new a3.j(activity);
                    builder.i(existing.isEmpty() ? R.string.schedule_select_saint : R.string.schedule_add_saint);
                    ((i.d_2) builder.k).q = dialogView;
                    builder.g(android.R.string.cancel, null);
                    // The save button gets no listener here. SaintPickerShowListener attaches one
                    // once the dialog is shown.
                    builder.h(R.string.schedule_save, null);
                    i.h_2 dialog = builder.c();
                    dialog.setOnShowListener(new SaintPickerShowListener(spinner, dialog, day, available, suggested, activity, dayInfo));
                    dialog.show();
                } else {
                    Toast.makeText(activity, R.string.schedule_no_more_saints, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Mode 1: first is the day, second its info (may be null), third the entries already
     * scheduled.
     */
    public SaintDialogClickListener(ScheduleActivity scheduleActivity, String str, DayInfo dayInfo, List list) {
        this.mode = 1;
        this.activity = scheduleActivity;
        this.first = str;
        this.second = dayInfo;
        this.third = list;
    }
}
