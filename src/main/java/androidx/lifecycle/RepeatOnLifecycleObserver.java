/*
 * Runs a coroutine block only while a lifecycle is between a start event and a stop event,
 * launching it again each time the start event comes back. On the start event it builds a
 * ResultTask from the mutex and the block, launches it in scope and stores the job in jobHolder.
 * On the stop event it cancels that job and clears the holder. On ON_DESTROY it resumes the
 * waiting continuation so that the suspended caller can finish.
 */
package androidx.lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;

public final class RepeatOnLifecycleObserver implements LifecycleEventObserver {
    public final Lifecycle.Event startEvent;
    public final Ref.ObjectRef jobHolder;
    public final CoroutineScope scope;
    public final Lifecycle.Event stopEvent;
    public final CancellableContinuation continuation;
    public final Mutex mutex;
    public final Object block;

    public RepeatOnLifecycleObserver(Lifecycle.Event startEvent, Ref.ObjectRef jobHolder, CoroutineScope scope, Lifecycle.Event stopEvent, CancellableContinuation continuation, Mutex mutex, Object block) {
        this.startEvent = startEvent;
        this.jobHolder = jobHolder;
        this.scope = scope;
        this.stopEvent = stopEvent;
        this.continuation = continuation;
        this.mutex = mutex;
        this.block = block;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Ref.ObjectRef jobHolder = this.jobHolder;
        // This branch returns right after the launch, so a start event is never also handled as a
        // stop or destroy event.
        if (event == this.startEvent) {
            ResultTask task = new ResultTask(this.mutex, (Function2) this.block, null);
            jobHolder.element = BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) task);
            return;
        }
        if (event == this.stopEvent) {
            Job job = (Job) jobHolder.element;
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            jobHolder.element = null;
        }
        // This is not an else-if, so when stopEvent is ON_DESTROY the job is cancelled and the
        // continuation is resumed in the same call.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
