/*
 * Callback that writes one schedule setting to the activity's SharedPreferences, with the key
 * chosen by mode. Modes 0 and 1 store a String under morning_time or evening_time. Modes 2 to 4
 * store a Boolean under include_empty_days, show_clergy or hide_saints_on_eve, and any other mode
 * stores one under hide_dates. Each call opens its own editor and finishes with apply.
 */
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
    public final ScheduleSettingsActivity activity;

    public PreferenceSaveLambda(ScheduleSettingsActivity scheduleSettingsActivity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = scheduleSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                // The argument must be a String here, or the cast throws ClassCastException.
                String value = (String) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putString("morning_time", value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so reads that follow already see the new value.
                editor.apply();
                return Unit.INSTANCE;
            }
            case 1: {
                String value = (String) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putString("evening_time", value);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 2: {
                // Unboxing a null argument throws NullPointerException, and a non-Boolean argument
                // throws ClassCastException.
                boolean enabled = (Boolean) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putBoolean("include_empty_days", enabled);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 3: {
                boolean enabled = (Boolean) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putBoolean("show_clergy", enabled);
                editor.apply();
                return Unit.INSTANCE;
            }
            case 4: {
                boolean enabled = (Boolean) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putBoolean("hide_saints_on_eve", enabled);
                editor.apply();
                return Unit.INSTANCE;
            }
            // Any mode outside 0..4, including negative values, writes hide_dates.
            default: {
                boolean enabled = (Boolean) object;
                SharedPreferences.Editor editor = this.activity.settings.prefs.edit();
                editor.putBoolean("hide_dates", enabled);
                editor.apply();
                return Unit.INSTANCE;
            }
        }
    }
}
