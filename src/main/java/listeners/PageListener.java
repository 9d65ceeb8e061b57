package listeners;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import app.interpretations.PreceptDatabase;

import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/** kind picks what the target is; kind 1 follows the day pager of UkazaniyaActivity. */
public final class PageListener extends ViewPager.SimpleOnPageChangeListener {
    public final Object target;
    public final int kind;

    public PageListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            default:
                UkazaniyaActivity activity = (UkazaniyaActivity) this.target;
                // Page i shows the precept with _id i + 1: its date becomes the title, the
                // favourite items follow it, and a search on the previous page is cleared.
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(PreceptDatabase.getDate(position + 1));
                }
                activity.invalidateOptionsMenu();
                activity.find.clearFind();
        }
    }
}
