package listeners;

import android.view.View;

import app.subscription.ui.ProTourDialog;

/** Click listener of the dialogs, picked by mode: 4 closes the PRO tour. */
public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ModeClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default:
                ((ProTourDialog) target).dismiss();
        }
    }
}
