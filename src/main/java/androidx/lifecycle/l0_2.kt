package androidx.lifecycle

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
/*
 * Used only by kinds 1-4, kept as text below:
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.workers.ConstraintTrackingWorker
 */
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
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
        // This constructor leaves p null, so it only fits case 1 and the final branch, which never
        // read p.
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
            /*
             * Kinds 1-4 are copies of WorkManager and Room internals (work-runtime is not a
             * dependency of the app); nothing creates them, so they are kept here as text only.
            1 -> {
                val collector = receiver as FlowCollector<Any?>
                coroutineScope(
                    n0(q as WorkDatabase_Impl, collector, r as Array<String>, s as s2.p_2, null)
                )
                Unit
            }
            2 -> {
                val workerClassName = (q as s2.o_2).c
                val worker = p as j2.u_2
                // A null result means the worker gave no foreground info, which is rejected below.
                val foregroundInfo = k2.i0_2.a(worker.a(), worker) as j2.m_2?
                if (foregroundInfo == null) {
                    throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                }
                j2.v_2.e().a(t2.o_2.a, "Updating notification for $workerClassName")
                val updater = r as t2.q_2
                val context = s as Context
                val id = worker.b.a
                val executor = updater.a.a as r1.u_2
                val resolver = t2.p_2(updater, id, foregroundInfo, context)
                val future = a.a_2.q(f1.d_2(1, executor, resolver))
                android.support.v4.media.session.a_2.c(future)
            }
            3 -> {
                // The stop reason is stored before cancel(true), so it is already set when the
                // cancellation is seen.
                val stopReason = v2.f_2.a(p as m3.c_2, q as s2.o_2)
                (r as AtomicInteger).set(stopReason)
                (s as e5.a_2).cancel(true)
                Unit
            }
            4 -> {
                ConstraintTrackingWorker.d(
                    p as ConstraintTrackingWorker,
                    q as j2.u_2,
                    r as m3.c_2,
                    s as s2.o_2
                )
            }
             */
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
