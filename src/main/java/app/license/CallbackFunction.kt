/*
 * Packs several one-argument callbacks into one class: kind picks the branch and captured holds
 * the object that branch uses. Each instance therefore needs a captured value of the type its kind
 * expects, or invoke throws a ClassCastException.
 */
package app.license

import java.util.Calendar
import java.util.concurrent.Future
import app.schedule.ExportRange
import app.schedule.ScheduleSettings
import app.schedule.ScheduledService

class CallbackFunction(val kind: Int, val captured: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        @Suppress("UNCHECKED_CAST")
        0 -> (captured as () -> Any?)()
        1 -> (captured as CharSequence).substring(p1 as IntRange)
        2 -> if (p1 === captured as AbstractCollection<*>) "(this Collection)" else p1.toString()
        3 -> {
            (captured as Future<*>).cancel(false)
            Unit
        }
        4 -> {
            // Works on a clone, so the caller's calendar is unchanged. It yields the following
            // day, or null once that day is after the range end.
            val baseDay = (p1 as Calendar).clone() as Calendar
            baseDay.add(Calendar.DATE, 1)
            if (baseDay.after((captured as ExportRange).endDate)) null else baseDay
        }
        else -> {
            val service = p1 as ScheduledService
            val time = service.time
            // Times compare as text, so "18:30" gives true and "09:00" gives false.
            if (time.isEmpty()) (captured as ScheduleSettings).isEveningService(service) else time.compareTo("14:00") >= 0
        }
    }
}
