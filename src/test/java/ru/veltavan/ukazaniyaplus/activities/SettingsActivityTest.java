/*
 * Tests that values set in SettingsFragment reach the screens that read them. theme_mode switches
 * AppCompat's default night mode. default_tab picks the ReadingsActivity page, pref_font_size sets
 * the calendar text sizes, and setting_tomorrow_time sets the hour from which the day cards open
 * on tomorrow. settings() builds SettingsActivity and returns the fragment in
 * android.R.id.content.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.TypedValue;

import addons.CalendarFragment;
import addons.SettingsFragment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static SettingsFragment settings() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MainScreen.idle();
        return (SettingsFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void themeModeAppliesTheNightMode() throws Exception {
        // screens that earlier tests left open in this sandbox would be recreated too; only this test's count
        java.lang.reflect.Field open = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so it is made accessible and read with a null target.
        open.setAccessible(true);
        ((java.util.Collection<?>) open.get(null)).clear();
        SettingsFragment f = settings();
        ((ListPreference) f.findPreference("theme_mode")).setValue("dark");
        // "dark" maps to MODE_NIGHT_YES, and a main screen built afterwards comes up with a night
        // uiMode. "light" then maps back to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        try (MainScreen s = new MainScreen()) {
            assertEquals(Configuration.UI_MODE_NIGHT_YES, s.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        }
        ((ListPreference) f.findPreference("theme_mode")).setValue("light");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void valuesReachTheScreensThatReadThem() throws Exception {
        SettingsFragment f = settings();
        ((ListPreference) f.findPreference("default_tab")).setValue("2");
        ((SeekBarPreference) f.findPreference("pref_font_size")).setValue(25);
        ((SeekBarPreference) f.findPreference("setting_tomorrow_time")).setValue(0);

        ReadingsActivity r = Robolectric.buildActivity(ReadingsActivity.class,
                new Intent().putExtra("URL", "Mt.5:8-15")).setup().get();
        MainScreen.idle();
        // default_tab "2" makes ReadingsActivity open on page index 2.
        assertEquals(2, ((ViewPager) r.findViewById(R.id.view_pager)).getCurrentItem());

        try (MainScreen s = new MainScreen()) {
            // from hour 0 on, the day cards open on tomorrow
            assertEquals(1, ((ViewPager2) s.activity.findViewById(R.id.viewPagerDayCards)).getCurrentItem());
            CalendarFragment c = (CalendarFragment) s.tab(R.id.calendarFragment);
            // One sp in pixels. The date view is one sp larger than the font size of 25, and the
            // readings view matches it exactly, within a tolerance of 0.01 px.
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, s.activity.getResources().getDisplayMetrics());
            assertEquals(26 * sp, c.dateView.getTextSize(), 0.01f);
            assertEquals(25 * sp, c.readsView.getTextSize(), 0.01f);
        }
    }
}
