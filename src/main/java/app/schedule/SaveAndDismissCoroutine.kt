/*
 * Saves a schedule entry on the IO dispatcher, then closes the edit dialog and reloads the month.
 */
package app.schedule

import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

/**
 * Сохраняет запись в фоне, затем закрывает диалог редактирования и перезагружает месяц.
 */
internal suspend fun ScheduleActivity.saveAndDismiss(
    editDialog: AlertDialog, existing: ScheduledService?,
    date: String, time: String,
    spinnerType: Spinner, etNote: EditText, actClergy: AutoCompleteTextView?
) {
    withContext(Dispatchers.IO) { saveEntry(existing, date, time, spinnerType, etNote, actClergy) }
    // The dialog stays open until the background save has finished, and is dismissed back in the
    // caller's coroutine context.
    editDialog.dismiss()
    loadMonth()
}
