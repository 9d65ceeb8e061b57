package decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Gives the marked days whose corner mask equals cornerMask the background rounded at those corners.
 */
public final class RoundedDayDecorator implements DayViewDecorator {
    public final DayMarks dayData;
    public final int cornerMask;
    public final Drawable drawable;

    public RoundedDayDecorator(DayMarks dayData, int cornerMask, Drawable drawable) {
        this.dayData = dayData;
        this.cornerMask = cornerMask;
        this.drawable = drawable;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return this.dayData.maskFor(day) == this.cornerMask;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(this.drawable);
    }
}
