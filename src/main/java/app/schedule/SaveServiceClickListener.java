/*
 * Saves the service-type dialog. It reads the name and start time, and stops at the first problem
 * by setting an error on the field and leaving the dialog open: an empty name, a name already used
 * by another row (case ignored), or an invalid custom time. Otherwise it stores the list with the
 * new entry appended, or with the entry at editIndex replaced. When an edited type was renamed,
 * every template rule that named the old type is rewritten to the new name. Only then is the
 * dialog dismissed and the settings screen rebound.
 */
package app.schedule;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class SaveServiceClickListener implements View.OnClickListener {
    public final DialogServiceTypeBinding views;
    public final ScheduleSettingsActivity activity;
    public final List types;
    /**
     * Position of the edited type in types, or null when a new type is being added.
     */
    public final Integer editIndex;
    /**
     * The type as it was before editing; when null, the template rename step is skipped.
     */
    public final ServiceType original;
    public final AlertDialog dialog;

    public SaveServiceClickListener(DialogServiceTypeBinding views, AlertDialog dialog, Integer editIndex, List types, ScheduleSettingsActivity activity, ServiceType original) {
        this.views = views;
        this.activity = activity;
        this.types = types;
        this.editIndex = editIndex;
        this.original = original;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogServiceTypeBinding views = this.views;
        CompoundButton rbStartCustom = views.rbStartCustom;
        List list = this.types;
        Intrinsics.checkNotNullParameter(list, "$types");
        EditText nameIn = views.etName;
        // The name is trimmed first, so text made only of spaces counts as empty.
        String name = StringsKt.trim((CharSequence) nameIn.getText().toString()).toString();
        EditText timeIn = views.etStartTime;
        // The time is normalized before it is checked, so "930" is validated and stored as
        // "09:30".
        String time = ScheduleSettings.normalizeTime(timeIn.getText().toString());
        ScheduleSettingsActivity activity = this.activity;
        if (name.length() == 0) {
            nameIn.setError(activity.getString(R.string.schedule_name_required));
            return;
        }
        Integer editIndex = this.editIndex;
        Iterator it = list.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object item = it.next();
            int next = index + 1;
            // This can only be negative if the counter overflows past Integer.MAX_VALUE items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ServiceType t = (ServiceType) item;
            // Skipping the edited row lets a type keep its name or change only its letter case;
            // any other row with the same name, in any case, blocks the save.
            boolean isSelf = editIndex != null && index == editIndex.intValue();
            if (!isSelf && StringsKt.equals(t.name, name, true)) {
                nameIn.setError(activity.getString(R.string.schedule_service_type_exists));
                return;
            }
            index = next;
        }
        // The time is checked only when the custom start is chosen; with the other choices,
        // whatever was typed is ignored.
        if (rbStartCustom.isChecked() && !ScheduleSettings.isValidTime(time)) {
            timeIn.setError(activity.getString(R.string.schedule_time_hint));
            return;
        }
        // An empty time is stored when rbStartNone is checked, the typed time when rbStartCustom is
        // checked, and otherwise null, which falls back to the morning or evening default.
        String storedTime = views.rbStartNone.isChecked() ? "" : rbStartCustom.isChecked() ? time : null;
        ServiceType updated = new ServiceType(name, storedTime, views.rbEvening.isChecked());
        ScheduleSettings settings = activity.settings;
        // settings is assigned after the activity is constructed; reading it before that throws
        // instead of returning null.
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
        ArrayList newTypes;
        if (editIndex == null) {
            newTypes = new ArrayList(CollectionsKt.plus((java.util.Collection) list, updated));
        } else {
            newTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            int counter = 0;
            for (Object item : list) {
                int next = counter + 1;
                if (counter < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ServiceType type = (ServiceType) item;
                // If editIndex matches no position, every type is copied unchanged and the edited
                // entry is not stored.
                if (counter == editIndex.intValue()) {
                    type = updated;
                }
                newTypes.add(type);
                counter = next;
            }
        }
        settings.saveServiceTypes(newTypes);
        // При переименовании типа службы обновляем правила шаблонов.
        ServiceType original = this.original;
        if (original != null) {
            String oldName = original.name;
            // The names are compared exactly, so a change of letter case alone still rewrites the
            // rules.
            if (!Intrinsics.areEqual(oldName, name)) {
                ScheduleSettings currentSettings = activity.settings;
                if (currentSettings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                // When no templates have been saved, this returns the default set, which is then
                // saved with the renamed rules.
                List<ScheduleTemplate> tpls = currentSettings.getTemplates();
                ArrayList newTemplates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tpls, 10));
                for (ScheduleTemplate tpl : tpls) {
                    Iterable rules = tpl.rules;
                    ArrayList newRules = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rules, 10));
                    for (TemplateRule r : (Iterable<TemplateRule>) rules) {
                        if (Intrinsics.areEqual(r.serviceType, oldName)) {
                            // Only the type name changes; weekday, rank and both flags are carried
                            // over.
                            r = new TemplateRule(r.weekday, r.minRank, name, r.dayBefore, r.daily);
                        }
                        newRules.add(r);
                    }
                    newTemplates.add(new ScheduleTemplate(tpl.name, newRules));
                }
                currentSettings.saveTemplates(newTemplates);
            }
        }
        // This is reached only after every check has passed, and after both saves.
        this.dialog.dismiss();
        activity.bindSettings();
    }
}
