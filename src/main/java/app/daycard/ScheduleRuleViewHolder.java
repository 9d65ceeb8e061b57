package app.daycard;

import androidx.recyclerview.widget.RecyclerView;

import rules.RuleItemBinding;

/** ViewHolder for a single schedule-rule row, backed by {@link RuleItemBinding}. */
public final class ScheduleRuleViewHolder extends RecyclerView.ViewHolder {
    public final RuleItemBinding binding;

    public ScheduleRuleViewHolder(RuleItemBinding binding) {
        // The binding's root CardView becomes the item view, and the binding is kept for binding
        // the rule row.
        super(binding.root);
        this.binding = binding;
    }
}
