/*
 * Runs one of three suspend tasks, chosen by kind, when invoked with a coroutine scope. Kind 0
 * registers a lifecycle observer built from the start and stop events and suspends until that
 * observer resumes it or the caller is cancelled. Kind 2 runs a document export on the IO
 * dispatcher and either passes the file on or shows an error toast. Every other kind runs a
 * schedule job on IO, then toasts the count it returns and reloads the month. The fields have no
 * fixed meaning: each branch casts them to the types it expects, so the constructor's arguments
 * must match the kind.
 */
package androidx.lifecycle

import android.content.Context
import android.util.Log
import android.widget.Toast
import addons.DayReadingFragment
import app.subscription.ui.DocumentExportTask
import common.SaveOrShare
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import app.schedule.export.ScheduleCoroutine
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

// kind selects which of the bundled tasks this instance runs
class ScopeTask : suspend (CoroutineScope) -> Unit {

    /**
     * Only 0 and 2 have their own branches; any other value falls to the final branch.
     */
    val kind: Int
    var subject: Any? = null
    var first: Any? = null
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
        block: LifecycleBlock,
        completion: Continuation<*>?
    ) {
        // Fixes the kind to 0, and subject and first stay null.
        kind = 0
        second = lifecycle
        third = scope
        fourth = block
    }

    /**
     * For kind 2, second is the Context and third and fourth are the two strings passed to the
     * export; for the final branch, subject is the activity and first is the list.
     */
    constructor(
        subject: Any?,
        first: Any?,
        second: Any?,
        third: String?,
        fourth: String?,
        completion: Continuation<*>?,
        kind: Int
    ) {
        this.kind = kind
        this.subject = subject
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override suspend fun invoke(receiver: CoroutineScope) {
        when (kind) {
            0 -> {
                val lifecycle = second as Lifecycle
                // A destroyed lifecycle returns at once and adds no observer.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return
                }
                // The observer may store the job it launches in this holder, so the finally block
                // below can cancel it.
                val launchedJob = Ref.ObjectRef<Job?>()
                var observer: LifecycleObserver? = null
                try {
                    val scope = third as CoroutineScope
                    val block = fourth as LifecycleBlock
                    // Resumes only through the continuation handed to the observer, or throws if
                    // the calling coroutine is cancelled; in both cases the finally block runs.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val eventObserver = RepeatOnLifecycleObserver(
                            Lifecycle.Event.ON_START, launchedJob, scope,
                            Lifecycle.Event.ON_STOP, continuation, Mutex(),
                            block
                        )
                        observer = eventObserver
                        lifecycle.addObserver(eventObserver)
                    }
                } finally {
                    // Cancelling the job and removing the observer here means that neither
                    // outlives this call, whether it ended normally or was cancelled.
                    launchedJob.element?.cancel(null)
                    observer?.let { lifecycle.removeObserver(it) }
                }
                Unit
            }
            2 -> {
                // Stays null when the export throws. That error is only logged and then reported
                // by the toast below; cancellation passes on.
                var file: File? = null
                try {
                    file = withContext(
                        Dispatchers.IO,
                        DocumentExportTask(second as Context, third as String, fourth as String, null, 2) as suspend CoroutineScope.() -> Any?
                    ) as File?
                } catch (e: CancellationException) {
                    // A cancelled caller is no export failure: it ends here with no toast.
                    throw e
                } catch (e: Exception) {
                    Log.e("PageFragment", "Could not export indications to Word", e)
                }
                // File is null either because the export threw or because it returned null; both
                // cases show the same error toast.
                if (file == null) {
                    // A fragment's context is null while it is not attached, and then no toast is
                    // shown.
                    val context = (subject as DayReadingFragment).context
                    if (context != null) {
                        Toast.makeText(context, R.string.word_export_error, Toast.LENGTH_LONG).show()
                    }
                } else {
                    (first as SaveOrShare).show(file)
                }
                Unit
            }
            else -> {
                val activity = subject as ScheduleActivity
                // The schedule job's result is cast to Number. For example, 3 shows the done
                // message with 3, while 0 shows the nothing-filled message.
                val filled = (withContext(
                    Dispatchers.IO,
                    ScheduleCoroutine(activity, first as List<*>, second as String?, third as String, fourth as String)
                ) as Number).toInt()
                Toast.makeText(
                    activity,
                    if (filled == 0) activity.getString(R.string.schedule_fill_nothing)
                    else activity.getString(R.string.schedule_fill_done, filled),
                    Toast.LENGTH_SHORT
                ).show()
                activity.loadMonth()
                Unit
            }
        }
    }
}
