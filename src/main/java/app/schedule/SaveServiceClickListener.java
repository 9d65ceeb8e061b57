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
    public final Integer editIndex;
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
        CompoundButton rb = views.rbStartCustom;
        List list = this.types;
        Intrinsics.checkNotNullParameter(list, "$types");
        EditText nameIn = views.etName;
        // Checks run in order: the name must be non-empty, then unique among the other types, then
        // the time must be valid when a fixed time is chosen. Each failure returns with the dialog
        // still open.
        String name = StringsKt.trim((CharSequence) nameIn.getText().toString()).toString();
        EditText timeIn = views.etStartTime;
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
            Object obj = it.next();
            int next = index + 1;
            // The index only goes negative after int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ServiceType t = (ServiceType) obj;
            // The type being edited is skipped, so it can be saved under its own name.
            boolean isSelf = editIndex != null && index == editIndex.intValue();
            if (!isSelf && StringsKt.equals(t.name, name, true)) {
                nameIn.setError(activity.getString(R.string.schedule_service_type_exists));
                return;
            }
            index = next;
        }
        if (rb.isChecked() && !ScheduleSettings.isValidTime(time)) {
            timeIn.setError(activity.getString(R.string.schedule_time_hint));
            return;
        }
        // An empty time is stored when views.e is checked, the typed time when rb is checked, and
        // otherwise null, which falls back to the morning or evening default.
        String t2 = views.rbStartNone.isChecked() ? "" : rb.isChecked() ? time : null;
        ServiceType updated = new ServiceType(name, t2, views.rbEvening.isChecked());
        ScheduleSettings settings = activity.settings;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
        ArrayList nl;
        // A null editIndex appends a new type. Otherwise the entry at editIndex is replaced in
        // place and the order is kept.
        if (editIndex == null) {
            nl = new ArrayList(CollectionsKt.plus((java.util.Collection) list, updated));
        } else {
            nl = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            int counter = 0;
            for (Object o : list) {
                int next = counter + 1;
                if (counter < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ServiceType t3 = (ServiceType) o;
                if (counter == editIndex.intValue()) {
                    t3 = updated;
                }
                nl.add(t3);
                counter = next;
            }
        }
        settings.saveServiceTypes(nl);
        // При переименовании типа службы обновляем правила шаблонов.
        ServiceType be = this.original;
        // This runs only when editing (original is non-null) and the name changed exactly. Rules
        // that still use the old name are pointed at the new one so templates keep resolving the
        // type.
        if (be != null) {
            String oldName = be.name;
            if (!Intrinsics.areEqual(oldName, name)) {
                ScheduleSettings sts = activity.settings;
                if (sts == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                List<ScheduleTemplate> tpls = sts.getTemplates();
                ArrayList nt = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tpls, 10));
                for (ScheduleTemplate tpl : tpls) {
                    Iterable rules = tpl.rules;
                    ArrayList nr = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rules, 10));
                    for (TemplateRule r : (Iterable<TemplateRule>) rules) {
                        if (Intrinsics.areEqual(r.serviceType, oldName)) {
                            r = new TemplateRule(r.weekday, r.minRank, name, r.dayBefore, r.daily);
                        }
                        nr.add(r);
                    }
                    nt.add(new ScheduleTemplate(tpl.name, nr));
                }
                sts.saveTemplates(nt);
            }
        }
        // The dialog closes only after both saves.
        this.dialog.dismiss();
        activity.bindSettings();
    }
}
