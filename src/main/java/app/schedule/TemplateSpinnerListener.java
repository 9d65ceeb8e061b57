/*
 * When the quick-fill spinner's selection changes, looks up the chosen service type's stored time
 * and fills the dialog. cbNoTime is checked when that time is empty. etTime shows the stored time
 * or, if that is empty, the morning time.
 */
package app.schedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding;

/**
 * Same behaviour as SpinnerSettingsListener, with the views carried in the quick-fill dialog's binding.
 */
public final class TemplateSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final DialogQuickFillBinding views;
    public final ScheduleSettings settings;
    public final ArrayList serviceTypes;

    public TemplateSpinnerListener(ScheduleSettings scheduleSettings, ArrayList serviceTypes, DialogQuickFillBinding views) {
        this.settings = scheduleSettings;
        this.serviceTypes = serviceTypes;
        this.views = views;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // A position outside serviceTypes throws IndexOutOfBoundsException, and each element must
        // be a String for the cast.
        String serviceType = (String) this.serviceTypes.get(position);
        // length() is called on the result, so getServiceTime must return a non-null String. An
        // empty string means no stored time.
        String time = this.settings.getServiceTime(serviceType);
        // The position indexes serviceTypes in adapter order.
        this.views.cbNoTime.setChecked(time.length() == 0);
        // For example, a stored '' with morning time '08:00' leaves the box checked and the field
        // showing '08:00'. A stored '17:30' leaves it unchecked and the field showing '17:30'.
        this.views.etTime.setText(time.length() == 0 ? this.settings.getMorningTime() : time);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
