package app.schedule

import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

/**
 * Сохраняет запись из полей диалога; время и клир обрезаются по краям.
 */
internal suspend fun ScheduleActivity.saveEntry(
            existing: ScheduledService?,
    date: String,
    key: String,
    spinnerType: Spinner,
    etTime: EditText,
    actClergy: AutoCompleteTextView?
) {
    // A new entry gets id 0 and an edited one keeps its id. Whitespace-only time or clergy is
    // saved as an empty string.
    lazyScheduleRepo.value.save(
        ScheduledService(
            id = existing?.id ?: 0,
            date = date,
            serviceKey = key,
            serviceType = spinnerType.selectedItem.toString(),
            time = etTime.text.toString().trim(),
            // Без поля клира сохраняется значение, уже лежавшее в записи.
            clergy = actClergy?.text?.toString()?.trim() ?: existing?.clergy.orEmpty()
        )
    )
}
