package app.schedule;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

public final class PreferenceSaveLambda
extends Lambda
implements Function1 {
    // selects which preference is written
    public final int mode;
    public final ScheduleSettingsActivity form;

    public PreferenceSaveLambda(ScheduleSettingsActivity scheduleSettingsActivity, int n8) {
        super(1);
        this.mode = n8;
        this.form = scheduleSettingsActivity;
    }

    /**
     * Modes 0 and 1 expect a String and write morning_time and evening_time. Modes 2 to 4 expect a
     * Boolean for include_empty_days, show_clergy and hide_saints_on_eve. Any other mode, negative
     * included, writes hide_dates.
     */
    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                String value = (String) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("morning_time", value);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background without reporting failure.
                editor.apply();
                return Unit.INSTANCE;
            }
            case 1: {
                String value = (String) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("evening_time", value);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 2: {
                // A non-Boolean argument throws ClassCastException, and a null one throws
                // NullPointerException on unboxing.
                boolean bl = (Boolean) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("include_empty_days", bl);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 3: {
                boolean bl = (Boolean) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_clergy", bl);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 4: {
                boolean bl = (Boolean) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("hide_saints_on_eve", bl);
                editor.apply();
                return Unit.INSTANCE;
            }
            default: {
                boolean bl = (Boolean) object;
                ScheduleSettings settings = this.form.settings;
                SharedPreferences prefs = settings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("hide_dates", bl);
                editor.apply();
                return Unit.INSTANCE;
            }
        }
    }
}
