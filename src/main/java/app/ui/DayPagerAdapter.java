/*
 * Feeds the day pager: it reads the highest precept _id once, at construction, and uses it as the
 * page count. Each page is a new DayReadingFragment that receives its position as an argument.
 * setPrimaryItem records the fragment the pager settles on, for the activity's other features to
 * use.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import addons.DayReadingFragment;

import app.interpretations.PreceptDatabase;

import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/**
 * One DayReadingFragment a precept row: page i shows the day with _id i + 1. The page on screen is
 * kept in dayReading for find, print and Word export.
 */
public final class DayPagerAdapter extends FragmentStatePagerAdapter {
    public final UkazaniyaActivity activity;
    public DayReadingFragment dayReading;
    public final int count;

    public DayPagerAdapter(UkazaniyaActivity activity, FragmentManager fm) {
        // With this behaviour only the current page's fragment is resumed; the others stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        int max = 0;
        // The count is the largest _id, not the number of rows, so a gap in the ids still produces
        // a page for each missing number.
        Cursor cursor = PreceptDatabase.database.rawQuery("SELECT MAX(_id) FROM precept", null);
        try {
            // If no row comes back, max stays 0 and the pager has no pages.
            if (cursor.moveToFirst()) {
                max = cursor.getInt(0);
            }
        } finally {
            // Closing in finally releases the cursor even when reading the value throws.
            cursor.close();
        }
        this.count = max;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        DayReadingFragment fragment = new DayReadingFragment();
        Bundle args = new Bundle();
        // The zero-based position is passed unchanged; turning it into a day is left to the
        // fragment.
        args.putInt("arg_page_number", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this each time the current page changes, so dayReading follows the page
        // on screen; it stays null until the first call.
        dayReading = (DayReadingFragment) object;
    }
}
