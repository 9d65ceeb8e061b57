package app.schedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

public final class SpinnerSettingsListener
implements AdapterView.OnItemSelectedListener {
    public final CheckBox checkBox;
    public final EditText editText;
    public final ScheduleSettings settings;
    public final ArrayList serviceTypes;

    public SpinnerSettingsListener(ScheduleSettings scheduleSettings, ArrayList serviceTypes, CheckBox checkBox, EditText editText) {
        this.settings = scheduleSettings;
        this.serviceTypes = serviceTypes;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The position indexes serviceTypes, so serviceTypes must follow the adapter's order. A position
        // outside it throws IndexOutOfBoundsException.
        String serviceType = (String) this.serviceTypes.get(position);
        String time = this.settings.getServiceTime(serviceType);
        // The box is checked exactly when no time is stored for this type.
        this.checkBox.setChecked(time.length() == 0);
        // no stored time: fall back to the morning time
        this.editText.setText(time.length() == 0 ? this.settings.getMorningTime() : time);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
