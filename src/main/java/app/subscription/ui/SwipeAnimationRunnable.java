/*
 * A Runnable that first notifies the swipe callback. It then moves the day layout to
 * startTranslationX and animates it back to zero offset and full opacity over 120 ms.
 */
package app.subscription.ui;

import androidx.annotation.NonNull;

import app.swipe.SwipeCallback;
import ru.veltavan.ukazaniyaplus.DaySwipeLayout;

public final class SwipeAnimationRunnable implements Runnable {
    public final SwipeCallback callback;
    public final DaySwipeLayout targetView;
    public final float startTranslationX;

    public SwipeAnimationRunnable(@NonNull SwipeCallback swipeCallback, @NonNull DaySwipeLayout daySwipeLayout, float translationX) {
        this.callback = swipeCallback;
        this.targetView = daySwipeLayout;
        this.startTranslationX = translationX;
    }

    @Override
    public final void run() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(targetView, "this$0");
        // The callback runs before the view is moved, so the slide-in starts after the callback
        // returns.
        callback.onFinished();
        targetView.setTranslationX(startTranslationX);
        targetView.animate().translationX(0.0f).alpha(1.0f).setDuration(120L).start();
    }
}
