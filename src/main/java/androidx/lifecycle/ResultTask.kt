@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.concurrent.futures.await
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.awaitWithin
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.WorkForegroundUpdater
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import app.schedule.export.ScheduleCoroutine
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

// The block that repeatOnLifecycle runs.
typealias LifecycleBlock = suspend CoroutineScope.() -> Unit

// kind selects which of the bundled tasks this instance runs
class ResultTask : suspend (Any?) -> Any? {

    val kind: Int
    var subject: Any? = null
    var first: Any? = null
    val second: Any?
    val third: Any?

    constructor(
        first: Any?,
        second: Serializable?,
        third: Any?,
        completion: Continuation<*>?,
        kind: Int
    ) {
        // This constructor leaves subject null, so it only fits the final branch, which never
        // reads subject.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        subject: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        completion: Continuation<*>?,
        kind: Int
    ) {
        this.kind = kind
        this.subject = subject
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes the kind to 0 and leaves subject and first null; only third and second are read there.
     */
    constructor(
        mutex: Mutex,
        block: LifecycleBlock,
        completion: Continuation<*>?
    ) {
        kind = 0
        third = mutex
        second = block
    }

    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val mutex = third as Mutex
                val block = second as LifecycleBlock
                // Holding the mutex keeps runs of block from overlapping. A second run waits until
                // the previous one finishes.
                mutex.withLock {
                    // coroutineScope returns only after every child started by block completes, so
                    // the lock covers all of its work.
                    coroutineScope(block)
                }
                Unit
            }
            2 -> {
                val workerClassName = (first as WorkSpec).workerClassName
                val worker = subject as ListenableWorker
                // A null result means the worker gave no foreground info, which is rejected below.
                val foregroundInfo = worker.foregroundInfoAsync.awaitWithin(worker) as ForegroundInfo?
                if (foregroundInfo == null) {
                    throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                }
                Logger.get().debug(Logger.tagWithPrefix("WorkForegroundRunnable"), "Updating notification for $workerClassName")
                val updater = second as WorkForegroundUpdater
                val context = third as Context
                val id = worker.id
                val future = updater.setForegroundAsync(context, id, foregroundInfo)
                future.await()
            }
            5 -> {
                val activity = first as ScheduleActivity
                withContext(Dispatchers.IO, ScheduleCoroutine(second as ArrayList<*>, activity, third as String, 2))
                (subject as AppCompatDialog).dismiss()
                Toast.makeText(activity, R.string.schedule_saint_saved, Toast.LENGTH_SHORT).show()
                activity.loadMonth()
                Unit
            }
            else -> {
                // The range runs from the date in second to the date in third; they are read in the
                // reverse order.
                val to = third as String
                val from = second as String
                val lazyRepo = (first as ScheduleActivity).lazyScheduleRepo
                val services = lazyRepo.value.getServicesBetween(from, to)
                val saints = lazyRepo.value.getSaintsBetween(from, to)
                // Saints are grouped by date in first-seen order. For example, dates A, B, A give
                // {A: [1st, 3rd], B: [2nd]}. No saints give an empty map.
                val grouped = mutableMapOf<String, MutableList<Any?>>()
                for (item in saints) {
                    val key = item.date
                    grouped.getOrPut(key) { mutableListOf() }.add(item)
                }
                Pair(services, grouped)
            }
        }
    }
}
