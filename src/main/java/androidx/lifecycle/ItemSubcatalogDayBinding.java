/*
 * Caches the views of one item_subcatalog_day row: inflate inflates the layout and passes the
 * result to bind, which casts the root and finds the three text views by id.
 */
package androidx.lifecycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ru.veltavan.ukazaniyaplus.R;

/**
 * View binding of item_subcatalog_day: one row of the catalog search results and favourites. The
 * root CardView is also the cardView slot.
 */
public final class ItemSubcatalogDayBinding {
    public final CardView root;
    public final CardView cardView;
    public final TextView date;
    public final TextView dayOfWeek;
    public final TextView title;

    public ItemSubcatalogDayBinding(CardView root, CardView cardView, TextView date, TextView dayOfWeek, TextView title) {
        this.root = root;
        this.cardView = cardView;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
        this.title = title;
    }

    public CardView getRoot() {
        return root;
    }

    public static ItemSubcatalogDayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // bind needs the row itself, which LayoutInflater returns only when attachToParent is
        // false; with true it returns parent instead.
        return bind(inflater.inflate(R.layout.item_subcatalog_day, parent, attachToParent));
    }

    public static ItemSubcatalogDayBinding bind(View view) {
        // A root that is not a CardView fails the cast; an id absent from the layout leaves its
        // field null, as findViewById returns null.
        return new ItemSubcatalogDayBinding((CardView) view, (CardView) view, view.findViewById(R.id.date),
                view.findViewById(R.id.dayOfWeek), view.findViewById(R.id.title));
    }
}
