package app.daycard;

import androidx.lifecycle.ItemSubcatalogDayBinding;
import androidx.recyclerview.widget.RecyclerView;

/** ViewHolder for a single subcatalog day row, backed by {@link ItemSubcatalogDayBinding}. */
public final class SubcatalogViewHolder extends RecyclerView.ViewHolder {
    public final ItemSubcatalogDayBinding binding;

    /**
     * The binding's root CardView becomes the item view, and the binding is kept for binding.
     */
    public SubcatalogViewHolder(ItemSubcatalogDayBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
