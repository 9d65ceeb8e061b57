/*
 * Holds the views of the template-rule editor dialog, each handed in once through the constructor,
 * with the scroll view as the root.
 */
package databinding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

/** View binding of layout dialog_template_rule, the editor of one template rule. */
public final class DialogTemplateRuleBinding {
    public final ScrollView root;
    public final CheckBox dayBeforeCheck;
    public final LinearLayout groupRank;
    public final LinearLayout groupWeekday;
    public final RadioButton radioDaily;
    public final RadioButton radioRank;
    public final RadioButton radioWeekday;
    public final RadioGroup rgKind;
    public final Spinner rankSpinner;
    public final Spinner typeSpinner;
    public final Spinner weekdaySpinner;

    /**
     * The constructor only assigns, without inflating or looking up any view, so the caller must
     * pass views that all come from one inflated dialog_template_rule layout.
     */
    public DialogTemplateRuleBinding(ScrollView root, CheckBox dayBeforeCheck, LinearLayout groupRank,
            LinearLayout groupWeekday, RadioButton radioDaily, RadioButton radioRank, RadioButton radioWeekday,
            RadioGroup rgKind, Spinner rankSpinner, Spinner typeSpinner, Spinner weekdaySpinner) {
        this.root = root;
        this.dayBeforeCheck = dayBeforeCheck;
        this.groupRank = groupRank;
        this.groupWeekday = groupWeekday;
        this.radioDaily = radioDaily;
        this.radioRank = radioRank;
        this.radioWeekday = radioWeekday;
        this.rgKind = rgKind;
        this.rankSpinner = rankSpinner;
        this.typeSpinner = typeSpinner;
        this.weekdaySpinner = weekdaySpinner;
    }

    /**
     * Returns the top view of the layout, the same one passed to the constructor.
     */
    public ScrollView getRoot() {
        return root;
    }
}
