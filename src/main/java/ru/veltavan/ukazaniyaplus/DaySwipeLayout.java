/*
 * A LinearLayout that lets the user drag its content sideways and reports a left or right swipe to
 * the onSwipe callback. onInterceptTouchEvent and onTouchEvent share startX, startY and the
 * swiping flag. ACTION_DOWN records the origin and clears the flag. ACTION_MOVE sets the flag once
 * the drag is clearly horizontal, and from then on the layout takes the gesture away from its
 * children and from scrolling parents. Until that point, taps and vertical drags still reach the
 * children.
 */
package ru.veltavan.ukazaniyaplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DaySwipeLayout extends LinearLayout {
    /**
     * Minimum horizontal travel in pixels for a swipe to count on release: 60 dp, so a screen
     * density of 2.0 gives 120 px.
     */
    public final float swipeThreshold;
    public final int touchSlop;
    public Function1<Integer, Boolean> onSwipe;
    public float startX;
    public float startY;
    public boolean swiping = false;

    public DaySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.swipeThreshold = getResources().getDisplayMetrics().density * 60;
    }

    public final boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - this.startX);
        float dy = Math.abs(ev.getY() - this.startY);
        // Needs more than touch slop and a mostly horizontal angle; with slop 16, dx 30 and dy 15
        // passes (30 > 22.5), while dy 25 fails (30 < 37.5).
        return dx > this.touchSlop && dx > dy * 1.5f;
    }

    public final Function1<Integer, Boolean> getOnSwipe() {
        return this.onSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        int actionMasked = ev.getActionMasked();
        // Once swiping is true this returns true, so the children receive ACTION_CANCEL and the
        // rest of the gesture goes to onTouchEvent.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_MOVE && !this.swiping && isHorizontalSwipe(ev)) {
                this.swiping = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops enclosing scroll containers from claiming the gesture once it is
                    // recognised as a horizontal swipe.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            this.startX = ev.getX();
            this.startY = ev.getY();
            this.swiping = false;
        }
        return this.swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        int actionMasked = ev.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture always springs back and never calls onSwipe.
                        animate().translationX(0.0f).setDuration(150L).start();
                        this.swiping = false;
                    }
                } else {
                    if (!this.swiping && isHorizontalSwipe(ev)) {
                        this.swiping = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (this.swiping) {
                        // The content follows the finger at 40% of the drag, so a 100 px drag
                        // shifts it by 40 px.
                        setTranslationX((ev.getX() - this.startX) * 0.4f);
                    }
                }
            } else {
                // With a 120 px threshold, a release at dx = -150 calls onSwipe(1); a release at
                // dx = 80, or no handler, animates back to 0. If the handler returns true, no
                // animation back is started here.
                float dx = ev.getX() - this.startX;
                // A swipe to the left passes 1, to the right -1; snap back unless the handler accepts it
                if (!this.swiping || Math.abs(dx) < this.swipeThreshold || this.onSwipe == null || !this.onSwipe.invoke(dx < 0.0f ? 1 : -1).booleanValue()) {
                    animate().translationX(0.0f).setDuration(150L).start();
                }
                this.swiping = false;
            }
        } else {
            this.startX = ev.getX();
            this.startY = ev.getY();
            this.swiping = false;
        }
        // Returning true for every event, including ACTION_DOWN on the layout's own background,
        // keeps the remaining events of the gesture coming to this view.
        return true;
    }

    public final void setOnSwipe(Function1<Integer, Boolean> listener) {
        this.onSwipe = listener;
    }
}
