package app.schedule

import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

/**
 * Сохраняет запись из полей диалога; примечание и клир обрезаются по краям.
 */
internal suspend fun ScheduleActivity.saveEntry(
    existing: ScheduledService?,
    date: String,
    time: String,
    spinnerType: Spinner,
    etNote: EditText,
    actClergy: AutoCompleteTextView?
) {
    // A new entry gets id 0 and an edited one keeps its id. Whitespace-only note or clergy is
    // saved as an empty string.
    lazyScheduleRepo.value.save(
        ScheduledService(
            existing?.serviceId ?: 0,
            date,
            time,
            spinnerType.selectedItem.toString(),
            etNote.text.toString().trim(),
            // Без поля клира сохраняется значение, уже лежавшее в записи.
            actClergy?.text?.toString()?.trim() ?: existing?.clergy.orEmpty()
        )
    )
}
