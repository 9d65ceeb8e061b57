package pager;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import addons.DayCardsFragment;
import app.daycard.DayCardModel;

/**
 * Shows the special card of the day card that the pager settles on.
 */
public final class DayCardPageCallback extends ViewPager2.OnPageChangeCallback {
    public final ArrayList<DayCardModel> days;
    public final DayCardsFragment fragment;

    public DayCardPageCallback(ArrayList<DayCardModel> days, DayCardsFragment fragment) {
        this.days = days;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.updateSpecialCard(this.days.get(position), position);
    }
}
