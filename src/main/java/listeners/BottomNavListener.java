package listeners;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import addons.AddonsFragment;
import addons.CalendarFragment;
import addons.DayCardsFragment;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MainActivity;

/** Switches the main screen between its three tabs. */
public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The tab already shown is not rebuilt.
        if (id == activity.getSelectedItemId()) {
            return true;
        }
        Fragment fragment;
        if (id == R.id.mainFragment) {
            fragment = new DayCardsFragment();
        } else if (id == R.id.calendarFragment) {
            fragment = new CalendarFragment();
        } else if (id == R.id.addonsFragment) {
            fragment = new AddonsFragment();
        } else {
            return false;
        }
        activity.showFragment(fragment);
        activity.setSelectedItemId(id);
        return true;
    }
}
