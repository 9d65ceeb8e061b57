/*
 * Lets several threads share one androidx SimplePool by running acquire and release inside a
 * synchronized block on one lock object.
 */
package app.pool;

import androidx.core.util.Pools.SimplePool;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool extends SimplePool {

    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(Object instance) {
        // A null instance is rejected here before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (this.lock) {
            return super.release(instance);
        }
    }

    @Override
    public final Object acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }
}
