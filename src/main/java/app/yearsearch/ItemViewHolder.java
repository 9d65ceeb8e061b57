/*
 * Keeps a row's inflated binding so the adapter can reach its four text views without looking them
 * up again.
 */
package app.yearsearch;

import androidx.lifecycle.ItemTextSearchBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemTextSearchBinding binding;

    public ItemViewHolder(ItemTextSearchBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
