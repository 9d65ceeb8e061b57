/*
 * Connects a time picker to a String callback. The picked hour and minute are formatted as
 * zero-padded HH:mm and passed to the stored function, and then the activity rebinds its settings
 * views.
 */
package app.schedule;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class TimeSetListener
implements TimePickerDialog.OnTimeSetListener {
    public final Lambda onSaved;
    public final ScheduleSettingsActivity activity;

    public TimeSetListener(Function1 function1, ScheduleSettingsActivity scheduleSettingsActivity) {
        // The cast throws ClassCastException unless function1 is a Lambda subclass.
        this.onSaved = (Lambda) function1;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // For example, 7 and 5 give '07:05'. Arrays.copyOf only supplies the two-element varargs
        // array.
        String time = String.format("%02d:%02d", Arrays.copyOf(new Object[]{hourOfDay, minute}, 2));
        ((Function1) this.onSaved).invoke(time);
        // bindSettings runs after invoke, so any change the callback made is in place before the
        // views are rebound.
        this.activity.bindSettings();
    }
}
