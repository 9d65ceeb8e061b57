package listeners;

import android.view.View;
import android.widget.AdapterView;

import addons.AddonsFragment;

/**
 * Merged selection listener; kind selects the job. Kind 3: a new type or day in the add-ons
 * spinners updates which period radios are available.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((AddonsFragment) this.target).updateRadios();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
