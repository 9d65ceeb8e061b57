/*
 * When the interpretations dialog is cancelled, for instance by a back press or an outside tap,
 * the activity falls back to cached content.
 */
package app.ui;

import android.content.DialogInterface;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;

public final class InterpretationsCancelListener implements DialogInterface.OnCancelListener {
    public final InterpretationsActivity activity;

    public InterpretationsCancelListener(InterpretationsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.loadFromCache(false);
    }
}
