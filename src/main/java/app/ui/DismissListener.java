package app.ui;

import android.content.DialogInterface;

// Dismisses the dialog whose button was pressed.
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // `which` is ignored, so any button attached to this listener closes the dialog.
        dialog.dismiss();
    }
}
