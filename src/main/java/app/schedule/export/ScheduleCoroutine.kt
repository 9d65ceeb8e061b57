package app.schedule.export

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.room.InvalidationTracker
import androidx.work.impl.WorkDatabase_Impl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity
import app.schedule.ConfirmClickListener
import app.schedule.DayMemory
import app.schedule.ExportFormat
import app.schedule.ExportRange
import app.schedule.ScheduleSettings
import app.schedule.ScheduledService
import app.schedule.SelectedSaint
import app.schedule.TemplateRule
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Callable

/**
 * A suspend function object whose behaviour is picked by caseIndex. Each secondary constructor
 * fixes that index and packs its arguments into the seven untyped slots. invoke casts the slots
 * back to the types its branch expects, so a slot holding the wrong type fails with
 * ClassCastException only when the coroutine runs.
 */
class ScheduleCoroutine private constructor(
    private val caseIndex: Int,
    private val flag: Any?,
    private val primary: Any?,
    private val secondary: Any?,
    private val first: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Uses index 0. The database goes to primary, the observer to secondary, observerChannel to
     * first, resultChannel to third and the callable to fourth.
     */
    constructor(
        database: WorkDatabase_Impl,
        observer: InvalidationTracker.Observer,
        observerChannel: Channel<Unit>,
        callable: Callable<*>,
        resultChannel: Channel<Any?>
    ) : this(0, null, database, observer, observerChannel, resultChannel, callable)

    /**
     * Uses index 3. A null includeEmptyDays is kept in flag so that invoke falls back to the saved
     * preference.
     */
    constructor(
        includeEmptyDays: Boolean?,
        activity: ScheduleActivity,
        format: ExportFormat,
        periodStart: String,
        periodEnd: String,
        range: ExportRange
    ) : this(3, includeEmptyDays, activity, format, periodStart, periodEnd, range)

    /**
     * Takes caseIndex from the caller; only branch 2 reads first, third and fourth without
     * primary or secondary.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, caseIndex: Int) :
        this(caseIndex, null, null, null, first, third, fourth)

    /**
     * Uses index 4, which has no branch of its own and so runs the else branch. The activity goes
     * to primary, the rules to secondary, the time to first, periodStart to third and periodEnd to
     * fourth.
     */
    constructor(
        activity: ScheduleActivity,
        rules: List<*>,
        time: String?,
        periodStart: String,
        periodEnd: String
    ) : this(4, null, activity, rules, time, periodStart, periodEnd)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Only 0, 2 and 3 have branches. Any other index, including 4 from the rules constructor,
        // runs the else branch, which casts primary to ScheduleActivity.
        when (caseIndex) {
            0 -> {
                val database = primary as WorkDatabase_Impl
                val observer = secondary as InvalidationTracker.Observer
                val tracker = database.invalidationTracker
                // The observer is added before the loop starts and removed in finally. It is
                // therefore detached whether the loop ends through channel closure, an exception
                // from the callable, or cancellation while waiting.
                tracker.addObserver(observer)
                try {
                    // Every invalidation signal re-runs the query and publishes its result
                    for (ignored in first as Channel<Unit>) {
                        val result = (fourth as Callable<*>).call()
                        (third as Channel<Any?>).send(result)
                    }
                } finally {
                    tracker.removeObserver(observer)
                }
                return Unit
            }
            2 -> {
                // Each memory becomes one SelectedSaint with id 0 and the same date, inserted by a
                // separate dao call. An empty list inserts nothing.
                val memories = first as ArrayList<DayMemory>
                val activity = third as ScheduleActivity
                val date = fourth as String
                for (memory in memories) {
                    activity.scheduleRepo.dao.insert(SelectedSaint(0L, date, memory.text))
                }
                return Unit
            }
            3 -> {
                val format = secondary as ExportFormat
                val activity = primary as ScheduleActivity
                try {
                    // An explicit flag wins. Only a null flag reads the stored
                    // "include_empty_days" value, which defaults to false.
                    val includeEmptyDays = (flag as Boolean?)
                        ?: ScheduleSettings(activity).prefs.getBoolean("include_empty_days", false)
                    val periodStart = first as String
                    val periodEnd = third as String
                    val range = fourth as ExportRange
                    // Only file creation moves to the IO dispatcher. The dialog, share and toast
                    // calls below run in the caller's context, which must therefore be able to
                    // touch the UI.
                    val file: File? = withContext(Dispatchers.IO) {
                        activity.createScheduleFile(periodStart, periodEnd, includeEmptyDays, format, range)
                    }
                    // A null file shows the confirmation that offers calendar printing through
                    // ConfirmClickListener.
                    if (file == null) {
                        AlertDialog.Builder(activity)
                            .setMessage(R.string.schedule_print_calendar_confirm)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(
                                R.string.schedule_print_calendar,
                                ConfirmClickListener(activity, format, range)
                            )
                            .show()
                    } else if (!activity.canShare()) {
                        activity.onShareUnavailable()
                    } else if (file.isFile && file.length() > 512L) {
                        activity.saveOrShare.show(file)
                    } else {
                        Log.e(
                            "ScheduleActivity",
                            "Generated schedule $format is empty or too small: ${file.length()} bytes"
                        )
                        if (!activity.isFinishing) {
                            Toast.makeText(activity, R.string.schedule_export_error, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: CancellationException) {
                    // A cancelled caller is no export failure: it ends here with no toast.
                    throw e
                } catch (e: Exception) {
                    Log.e("ScheduleActivity", "Could not generate monthly schedule $format", e)
                    if (!activity.isFinishing) {
                        Toast.makeText(activity, R.string.schedule_export_error, Toast.LENGTH_LONG).show()
                    }
                }
                return Unit
            }
            else -> {
                val activity = primary as ScheduleActivity
                val dayDataSource = activity.dayDataSource
                val settings = ScheduleSettings(activity)
                // Rank of each day's service sign, cached by ISO date
                val ranks = LinkedHashMap<String, Int>()
                val year = activity.year
                val month = activity.month
                val rules = secondary as List<TemplateRule>
                val time = first as String?
                val monthStart = Calendar.getInstance()
                // clear() drops the current time of day, so every date cloned below starts from
                // the same zeroed time fields. The month is passed straight to Calendar.set, which
                // counts months from 0.
                monthStart.clear()
                monthStart.set(year, month, 1)
                // For example, February of a leap year gives 29 days.
                val daysInMonth = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)
                val generated = ArrayList<ScheduledService>()
                for (day in 1..daysInMonth) {
                    // Each day works on its own clone, so setting the day of month never changes
                    // monthStart.
                    val date = monthStart.clone() as Calendar
                    date.set(Calendar.DAY_OF_MONTH, day)
                    val nextDay = date.clone() as Calendar
                    // add rolls over month ends. For example, 31 January gives 1 February for
                    // nextDay.
                    nextDay.add(Calendar.DAY_OF_MONTH, 1)
                    for (rule in rules) {
                        // A dayBefore rule tests the following day's weekday and rank, but its
                        // service is still dated on date. A Sunday rule with dayBefore set
                        // therefore produces a Saturday entry.
                        val checked = if (rule.dayBefore) nextDay else date
                        val daily = rule.daily
                        val rankGroup = rule.minRank
                        val dayOfWeek = rule.weekday
                        // Daily rules bypass every filter. A non-daily rule needs a weekday match,
                        // a high enough rank, or both, and one with neither criterion is dropped
                        // below.
                        if (!daily) {
                            if (dayOfWeek != null && checked.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
                                continue
                            }
                            if (rankGroup != null) {
                                // The rank is looked up once per ISO date. Because dayBefore rules
                                // check the next day, the same date can be reached from two loop
                                // days, and the cache avoids a second lookup.
                                val rank = ranks.getOrPut(iso(checked)) {
                                    val sign = dayDataSource.getSign(checked)
                                    if (sign != null) {
                                        val icon = dayDataSource.getSignIcon(sign)
                                        // The substring tests run in order, so an icon matching
                                        // several of them gets the highest rank. A missing sign or
                                        // an icon with no match gives 0.
                                        when {
                                            icon.contains("im_znak_bdenie") -> 4
                                            icon.contains("im_znak_polieley") || icon.contains("im_znak_polukrug") -> 3
                                            icon.contains("im_znak_slavoslovie") -> 2
                                            icon.contains("im_znak_shesterik") -> 1
                                            else -> 0
                                        }
                                    } else {
                                        0
                                    }
                                }
                                // A day of rank 3 passes a rule whose minimum rank is 2 or 3 but
                                // fails one needing 4.
                                if (rank < rankGroup.rank) {
                                    continue
                                }
                            }
                            if (dayOfWeek == null && rankGroup == null) {
                                continue
                            }
                        }
                        val dateKey = iso(date)
                        // A non-null time replaces every rule's own time.
                        val serviceTime = time ?: settings.getServiceTime(rule.serviceType)
                        generated.add(ScheduledService(0L, dateKey, serviceTime, rule.serviceType, "", ""))
                    }
                }
                // Keeps the first entry for each date and service type pair.
                val unique = generated.distinctBy { Pair(it.date, it.serviceType) }
                // third and fourth hold periodStart and periodEnd from the rules constructor.
                val existing = activity.scheduleRepo.getServicesBetween(third as String, fourth as String)
                val existingKeys = existing.map { Pair(it.date, it.serviceType) }.toMutableSet()
                // add returns false for a pair that is already stored, so only new date and type
                // pairs are kept. If every pair exists, an empty list is inserted and 0 is
                // returned.
                val added = unique.filter { existingKeys.add(Pair(it.date, it.serviceType)) }
                activity.scheduleRepo.dao.insertAll(added)
                return added.size
            }
        }
    }

    /**
     * A new formatter is made on each call. It formats the calendar's instant in the default time
     * zone, and Locale.US keeps the digits ASCII.
     */
    private fun iso(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
}
