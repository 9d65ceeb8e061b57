package decorators;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import addons.CalendarFragment;
import app.interpretations.PreceptDatabase;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Shows the numbers of the holidays in range bold and light, to stand out on their rounded
 * background.
 */
public final class DayStyleDecorator implements DayViewDecorator {
    public final int textColor;

    public DayStyleDecorator(Context context) {
        this.textColor = context.getColor(R.color.colorLightText);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (!day.isInRange(CalendarFragment.minDate, CalendarFragment.maxDate)) {
            return false;
        }
        Integer id = PreceptDatabase.findIdByDate(day.getCalendar());
        return id != null && PreceptDatabase.isHoliday(id);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(this.textColor));
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
