package app.daycard;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.e1_2;

import recyclerview.ViewHolder;

/** ViewHolder for a single subcatalog day row, backed by {@link e1_2}. */
public final class SubcatalogViewHolder extends ViewHolder {
    public final e1_2 binding;

    /**
     * The binding's root CardView becomes the item view, and the binding is kept for binding.
     */
    public SubcatalogViewHolder(e1_2 binding) {
        super((CardView) binding.a);
        this.binding = binding;
    }
}
