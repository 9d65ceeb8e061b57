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

// n selects which of the bundled tasks this instance runs
class l0_2 : suspend (Any?) -> Any? {

    val n: Int
    var p: Any? = null
    var q: Any? = null
    val r: Any?
    val s: Any?

    constructor(
        firstArg: Any?,
        secondArg: Serializable?,
        thirdArg: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) {
        // This constructor leaves p null, so it only fits the final branch, which never reads p.
        n = caseId
        q = firstArg
        r = secondArg
        s = thirdArg
    }

    constructor(
        subject: Any?,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) {
        n = caseId
        p = subject
        q = firstArg
        r = secondArg
        s = thirdArg
    }

    /**
     * Fixes the case to 0 and leaves p and q null; only s and r are read there.
     */
    constructor(
        mutex: Mutex,
        block: LifecycleBlock,
        completion: Continuation<*>?
    ) {
        n = 0
        s = mutex
        r = block
    }

    override suspend fun invoke(receiver: Any?): Any? {
        return when (n) {
            0 -> {
                val mutex = s as Mutex
                val block = r as LifecycleBlock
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
                val workerClassName = (q as WorkSpec).workerClassName
                val worker = p as ListenableWorker
                // A null result means the worker gave no foreground info, which is rejected below.
                val foregroundInfo = worker.foregroundInfoAsync.awaitWithin(worker) as ForegroundInfo?
                if (foregroundInfo == null) {
                    throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                }
                Logger.get().debug(Logger.tagWithPrefix("WorkForegroundRunnable"), "Updating notification for $workerClassName")
                val updater = r as WorkForegroundUpdater
                val context = s as Context
                val id = worker.id
                val future = updater.setForegroundAsync(context, id, foregroundInfo)
                future.await()
            }
            5 -> {
                val activity = q as ScheduleActivity
                withContext(Dispatchers.IO, ScheduleCoroutine(r as ArrayList<*>, activity, s as String, 2))
                (p as AppCompatDialog).dismiss()
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, R.string.schedule_saint_saved, 0).show()
                activity.loadMonth()
                Unit
            }
            else -> {
                // The range is first (r) to last (s), which is the reverse of the field order.
                val last = s as String
                val first = r as String
                val lazyRepo = (q as ScheduleActivity).lazyScheduleRepo
                val services = lazyRepo.value.getServicesBetween(first, last)
                val saints = lazyRepo.value.getSaintsBetween(first, last)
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
