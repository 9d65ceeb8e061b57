/*
 * Holds the template dialog's ScrollView root, the add-rule button, the name field and the
 * LinearLayout that lists the rules. The caller finds all of them and passes them in, so nothing
 * is looked up here.
 */
package rules;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of layout dialog_template: the template name and its list of rules. */
public final class RuleDialogHolder {
    public final ScrollView root;
    public final TextView btnAddRule;
    public final EditText nameInput;
    public final LinearLayout llRules;

    public RuleDialogHolder(ScrollView root, TextView btnAddRule, EditText nameInput, LinearLayout llRules) {
        this.root = root;
        this.btnAddRule = btnAddRule;
        this.nameInput = nameInput;
        this.llRules = llRules;
    }

    public ScrollView getRoot() {
        return root;
    }
}
