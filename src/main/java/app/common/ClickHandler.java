package app.common;

import android.view.View;

import app.update.UpdateSheet;

/** Click listener of the sheets, picked by kind: 7 closes the update sheet ("later"). */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                ((UpdateSheet) target).dismiss();
        }
    }
}
