package app.ui;

import android.view.View;

// A click that needs no work of its own: the snackbar closes itself when its action is tapped.
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
