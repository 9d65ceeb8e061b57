/*
 * Wraps one day card of the main pager: date, weekday, saints, Gospel readings, the content column
 * and a button leading to the indications. inflate creates item_day_card and passes the root to
 * bind, which looks up each child by id once. The root CardView is stored twice, as root and as
 * cardView, so both fields always point to the same object.
 */
package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ru.veltavan.ukazaniyaplus.R;

/**
 * View binding of item_day_card: one day card of the main pager. The root CardView is also the
 * cardView slot.
 */
public final class DayCardBinding {
    public final CardView root;
    public final Button btnToIndications;
    /**
     * The same object as root: bind passes the root view for both arguments.
     */
    public final CardView cardView;
    public final LinearLayout llCardContent;
    public final TextView tvDate;
    public final TextView tvDayOfWeek;
    public final TextView tvGospelReadings;
    public final TextView tvSaints;

    public DayCardBinding(CardView root, Button btnToIndications, CardView cardView, LinearLayout llCardContent,
            TextView tvDate, TextView tvDayOfWeek, TextView tvGospelReadings, TextView tvSaints) {
        this.root = root;
        this.btnToIndications = btnToIndications;
        this.cardView = cardView;
        this.llCardContent = llCardContent;
        this.tvDate = tvDate;
        this.tvDayOfWeek = tvDayOfWeek;
        this.tvGospelReadings = tvGospelReadings;
        this.tvSaints = tvSaints;
    }

    public CardView getRoot() {
        return root;
    }

    /**
     * parent supplies the card's layout parameters; attachToParent decides whether the card is
     * added to it.
     */
    public static DayCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.item_day_card, parent, attachToParent));
    }

    /**
     * The generic findViewById infers each child's type from the constructor parameter, so no
     * explicit casts appear. A view of the wrong type still fails with ClassCastException, and a
     * missing id gives null.
     */
    public static DayCardBinding bind(View view) {
        return new DayCardBinding((CardView) view, view.findViewById(R.id.btnToIndications), (CardView) view,
                view.findViewById(R.id.llCardContent), view.findViewById(R.id.tvDate), view.findViewById(R.id.tvDayOfWeek),
                view.findViewById(R.id.tvGospelReadings), view.findViewById(R.id.tvSaints));
    }
}
