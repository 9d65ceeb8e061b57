package app.schedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding;

/**
 * Same behaviour as SpinnerSettingsListener, with the views carried in a ViewPair.
 */
public final class TemplateSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final DialogQuickFillBinding form;
    public final ScheduleSettings settings;
    public final ArrayList values;

    public TemplateSpinnerListener(ScheduleSettings scheduleSettings, ArrayList arrayList, DialogQuickFillBinding viewPair) {
        this.settings = scheduleSettings;
        this.values = arrayList;
        this.form = viewPair;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int n8, long l8) {
        String serviceType = (String) this.values.get(n8);
        String time = this.settings.getServiceTime(serviceType);
        // callback must hold the CheckBox and form the EditText, or the casts throw
        // ClassCastException. n8 indexes values in adapter order.
        DialogQuickFillBinding views = this.form;
        views.cbNoTime.setChecked(time.length() == 0);
        views.etTime.setText(time.length() == 0 ? this.settings.getMorningTime() : time);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
