package app.daycard;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;

/** Records the touch-down position within the view so the click handler can check for a link under it. */
public final class TouchPositionListener implements View.OnTouchListener {
    /**
     * These holders are shared with the ActionClickListener for the same TextView, which reads
     * them when a click arrives.
     */
    public final FloatRef touchX;
    public final FloatRef touchY;

    public TouchPositionListener(FloatRef touchX, FloatRef touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FloatRef x = touchX;
        Intrinsics.checkNotNullParameter(x, "$touchX");
        FloatRef y = touchY;
        Intrinsics.checkNotNullParameter(y, "$touchY");
        // Only ACTION_DOWN updates the position. Returning false leaves the event unconsumed, so
        // the view still performs its click.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x.element = motionEvent.getX();
            y.element = motionEvent.getY();
        }
        return false;
    }
}
