package app.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

internal suspend fun ScheduleActivity.deletePeriod(startDate: String, endDate: String) {
    // The database work runs in the background; afterwards the month is reloaded.
    withContext(Dispatchers.IO) {
        lazyScheduleRepo.value.deleteRange(startDate, endDate)
    }
    // Runs after deleteRange completes, back on the caller's context.
    loadMonth()
}
