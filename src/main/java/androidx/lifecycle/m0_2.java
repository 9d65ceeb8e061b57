package androidx.lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;

/**
 * Runs block between a start and a stop event, and resumes the continuation on ON_DESTROY.
 */
public final class m0_2 implements LifecycleEventObserver {
    public final Lifecycle.Event j;
    public final Ref.ObjectRef k;
    public final CoroutineScope l;
    public final Lifecycle.Event m;
    public final CancellableContinuation n;
    public final Mutex o;
    public final Object p;

    public m0_2(Lifecycle.Event startEvent, Ref.ObjectRef jobHolder, CoroutineScope scope, Lifecycle.Event stopEvent, CancellableContinuation continuation, Mutex mutex, Object block) {
        this.j = startEvent;
        this.k = jobHolder;
        this.l = scope;
        this.m = stopEvent;
        this.n = continuation;
        this.o = mutex;
        this.p = block;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Lifecycle.Event startEvent = this.j;
        Ref.ObjectRef jobHolder = this.k;
        // Each start event launches block in scope and stores the job so the stop event can reach
        // it.
        if (event == startEvent) {
            l0_2 task = new l0_2(this.o, (Function2) this.p, null);
            jobHolder.element = BuildersKt.launch(this.l, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) task);
            return;
        }
        // A stop with no stored job only clears the holder.
        if (event == this.m) {
            Job job = (Job) jobHolder.element;
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            jobHolder.element = null;
        }
        // Checked separately, so a stop event equal to ON_DESTROY both cancels the job and resumes
        // the continuation with unit.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.n.resumeWith(Unit.INSTANCE);
        }
    }
}
