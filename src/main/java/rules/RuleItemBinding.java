package rules;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * View binding of a schedule-rule row whose root is a CardView.
 */
public final class RuleItemBinding {
    public final CardView root;

    public RuleItemBinding(CardView root) {
        this.root = root;
    }

    public CardView getRoot() {
        return root;
    }

    public static RuleItemBinding bind(View view) {
        return new RuleItemBinding((CardView) view);
    }
}
