/*
 * Deletes one selected saint through the activity's schedule repository, then reloads the month.
 */
package app.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

internal class ScheduleSyncTask(
    private val activity: ScheduleActivity,
    private val saint: SelectedSaint
) {
    suspend fun deleteSaint() {
        activity.lazyScheduleRepo.value.deleteSaint(saint)
    }

    /**
     * loadMonth runs only after the IO-dispatched deletion has finished.
     */
    suspend fun sync() {
        withContext(Dispatchers.IO) {
            deleteSaint()
        }
        activity.loadMonth()
    }
}
