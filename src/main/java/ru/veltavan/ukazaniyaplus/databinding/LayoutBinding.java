package ru.veltavan.ukazaniyaplus.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

/** View binding of layout activity_ukazaniya; kind is the merged-class number the callers pass. */
public final class LayoutBinding {
    public final CoordinatorLayout root;
    public final ViewPager content;
    public final int kind;

    public LayoutBinding(CoordinatorLayout root, ViewPager content, int kind) {
        this.root = root;
        this.content = content;
        this.kind = kind;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
