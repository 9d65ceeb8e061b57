/*
 * Keeps the views of one bank card item: bind looks up the background, title and number children
 * of an inflated LinearLayout and stores them in final fields, and inflate loads item_bank_card
 * first.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of item_bank_card. */
public final class BankCardBinding {
    public final LinearLayout root;
    /**
     * Typed as a plain View, so any view type can serve as the background.
     */
    public final View cardBackground;
    public final TextView cardTitle;
    public final TextView cardNumber;

    public BankCardBinding(LinearLayout root, View cardBackground, TextView cardTitle, TextView cardNumber) {
        this.root = root;
        this.cardBackground = cardBackground;
        this.cardTitle = cardTitle;
        this.cardNumber = cardNumber;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BankCardBinding bind(View view) {
        // The root cast requires a LinearLayout; children not found stay null in the binding.
        return new BankCardBinding((LinearLayout) view,
                view.findViewById(R.id.cardBackground),
                (TextView) view.findViewById(R.id.cardTitle),
                (TextView) view.findViewById(R.id.cardNumber));
    }

    public static BankCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.item_bank_card, parent, attach));
    }
}
