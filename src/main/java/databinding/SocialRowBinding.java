package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding of layout fragment_main (the day cards tab); kind is the merged-class number the
 * caller passes. The root ConstraintLayout is also bgLayout.
 */
public final class SocialRowBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout bgLayout;
    public final CardView specialCard;
    public final ImageView backgroundImage;
    public final TextView specialLabelView;
    public final TextView specialTitleView;
    public final ViewPager2 dayPager;
    public final int kind;

    public SocialRowBinding(ConstraintLayout root, ConstraintLayout bgLayout, CardView specialCard,
            ImageView backgroundImage, TextView specialLabelView, TextView specialTitleView,
            ViewPager2 dayPager, int kind) {
        this.root = root;
        this.bgLayout = bgLayout;
        this.specialCard = specialCard;
        this.backgroundImage = backgroundImage;
        this.specialLabelView = specialLabelView;
        this.specialTitleView = specialTitleView;
        this.dayPager = dayPager;
        this.kind = kind;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
