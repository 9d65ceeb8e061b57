package androidx.lifecycle;

import android.os.Handler;

/**
 * Shared through the static instance r.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public static final ProcessLifecycleOwner r = new ProcessLifecycleOwner();
    public int j;
    public int resumedCounter;
    public Handler handler;
    public boolean l = true;
    public boolean m = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final a1.v_2 delayedPauseRunnable = new a1.v_2(4, this);
    public final a3.o_2 q = new a3.o_2(4, this);

    /**
     * Only the 0→1 transition of resumedCounter acts. The first such transition dispatches
     * ON_RESUME and clears l. Later ones cancel a pending delayedPauseRunnable instead of resuming
     * again.
     */
    public final void activityResumed() {
        int counter = this.resumedCounter + 1;
        this.resumedCounter = counter;
        if (counter == 1) {
            if (this.l) {
                this.registry.handleLifecycleEvent(m_2.ON_RESUME);
                this.l = false;
                return;
            }
            Handler handler = this.handler;
            // handler must be set by the time a non-first resume arrives.
            u6.g_2.b(handler);
            handler.removeCallbacks(this.delayedPauseRunnable);
        }
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.registry;
    }
}
