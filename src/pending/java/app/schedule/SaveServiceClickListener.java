package app.schedule;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import h6.CollectionsKt;
import u6.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class SaveServiceClickListener implements View.OnClickListener {
    public final androidx.lifecycle.e1_2 views;
    public final ScheduleSettingsActivity activity;
    public final List types;
    public final Integer editIndex;
    public final ServiceType original;
    public final i.h_2 dialog;

    public SaveServiceClickListener(androidx.lifecycle.e1_2 views, i.h_2 dialog, Integer editIndex, List types, ScheduleSettingsActivity activity, ServiceType original) {
        this.views = views;
        this.activity = activity;
        this.types = types;
        this.editIndex = editIndex;
        this.original = original;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        androidx.lifecycle.e1_2 views = this.views;
        CompoundButton rb = (RadioButton) views.d;
        List list = this.types;
        Intrinsics.e(list, "$types");
        EditText nameIn = (EditText) views.a;
        // Checks run in order: the name must be non-empty, then unique among the other types, then
        // the time must be valid when a fixed time is chosen. Each failure returns with the dialog
        // still open.
        String name = b7.f_2.r0(nameIn.getText().toString()).toString();
        EditText timeIn = (EditText) views.b;
        String time = com.bumptech.glide.f_2.o(timeIn.getText().toString());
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
                CollectionsKt.M();
                throw null;
            }
            ServiceType t = (ServiceType) obj;
            // The type being edited is skipped, so it can be saved under its own name.
            boolean isSelf = editIndex != null && index == editIndex.intValue();
            if (!isSelf && b7.n_2.N(t.name, name)) {
                nameIn.setError(activity.getString(R.string.schedule_service_type_exists));
                return;
            }
            index = next;
        }
        if (rb.isChecked() && !com.bumptech.glide.f_2.l(time)) {
            timeIn.setError(activity.getString(R.string.schedule_time_hint));
            return;
        }
        // An empty time is stored when views.e is checked, the typed time when rb is checked, and
        // otherwise null, which falls back to the morning or evening default.
        String t2 = ((RadioButton) views.e).isChecked() ? "" : rb.isChecked() ? time : null;
        ServiceType updated = new ServiceType(name, t2, ((RadioButton) views.c).isChecked());
        ScheduleSettings settings = activity.settings;
        if (settings == null) {
            Intrinsics.i("settings");
            throw null;
        }
        ArrayList nl;
        // A null editIndex appends a new type. Otherwise the entry at editIndex is replaced in
        // place and the order is kept.
        if (editIndex == null) {
            nl = h6.i_2.V(list, updated);
        } else {
            nl = new ArrayList<>(h6.k_2.N(list));
            int counter = 0;
            for (Object o : list) {
                int next = counter + 1;
                if (counter < 0) {
                    CollectionsKt.M();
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
            if (!Intrinsics.a(oldName, name)) {
                ScheduleSettings sts = activity.settings;
                if (sts == null) {
                    Intrinsics.i("settings");
                    throw null;
                }
                List<ScheduleTemplate> tpls = sts.getTemplates();
                ArrayList nt = new ArrayList<>(h6.k_2.N(tpls));
                for (ScheduleTemplate tpl : tpls) {
                    Iterable rules = tpl.rules;
                    ArrayList nr = new ArrayList<>(h6.k_2.N(rules));
                    for (TemplateRule r : (Iterable<TemplateRule>) rules) {
                        if (Intrinsics.a(r.serviceType, oldName)) {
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
        activity.refreshLists();
    }
}
