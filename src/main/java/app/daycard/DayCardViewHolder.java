package app.daycard;

import androidx.recyclerview.widget.RecyclerView;

import cards.DayCardBinding;

/** ViewHolder for a single day card, backed by {@link DayCardBinding}. */
public final class DayCardViewHolder extends RecyclerView.ViewHolder {
    public final DayCardBinding binding;

    /**
     * The binding's root CardView becomes the item view. The binding is kept so binds reach the
     * child views without lookups.
     */
    public DayCardViewHolder(DayCardBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
