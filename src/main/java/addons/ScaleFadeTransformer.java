/*
 * Shrinks and fades ViewPager2 pages as they move away from the centre.
 */
package addons;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleFadeTransformer implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        // At position 0 the scale and alpha are both 1; at ±1 the scale is 0.92 and alpha 0.6; at
        // ±0.5 they are 0.96 and 0.8.
        float absFactor = 1.0f - Math.abs(position);
        view.setScaleX(0.92f + (absFactor * 0.08f));
        view.setScaleY(0.92f + (absFactor * 0.08f));
        view.setAlpha(0.6f + (absFactor * 0.4f));
    }
}
