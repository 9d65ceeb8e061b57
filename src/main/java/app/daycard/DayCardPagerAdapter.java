package app.daycard;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import addons.ReadingFragment;

import ru.veltavan.ukazaniyaplus.R;

/**
 * Pages of the readings screen: one ReadingFragment per language (section 1 Church Slavonic,
 * 2 Church Slavonic in civil script, 3 Russian), all showing the same reading reference.
 */
public final class DayCardPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final String ref;

    public DayCardPagerAdapter(Context context, FragmentManager fragmentManager, String ref) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.ref = ref;
    }

    @Override
    public Fragment getItem(int position) {
        ReadingFragment fragment = new ReadingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("section_number", position + 1);
        arguments.putString("ref", ref);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab titles are the language names of the default-tab setting, in the same order.
        return context.getResources().getStringArray(R.array.default_tab_entries)[position];
    }
}
