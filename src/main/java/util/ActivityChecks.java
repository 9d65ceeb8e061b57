package util;

import android.app.Activity;

/** Whether an activity can still start others and show UI. */
public final class ActivityChecks {
    private ActivityChecks() {
    }

    public static boolean isUsable(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
