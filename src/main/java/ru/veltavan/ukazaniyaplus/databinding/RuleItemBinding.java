/*
 * Holds the readings screen's CoordinatorLayout root, extended floating action button, tab strip
 * and view pager. The caller has already found them all and passes them to the public constructor.
 * getRoot returns the root as passed, and no field is checked for null.
 */
package ru.veltavan.ukazaniyaplus.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout activity_readings. */
public final class RuleItemBinding {
    public final CoordinatorLayout root;
    public final ExtendedFloatingActionButton fab;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public RuleItemBinding(CoordinatorLayout root, ExtendedFloatingActionButton fab, TabLayout tabLayout, ViewPager viewPager) {
        this.root = root;
        this.fab = fab;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
