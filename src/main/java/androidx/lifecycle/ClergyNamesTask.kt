package androidx.lifecycle

import android.widget.AutoCompleteTextView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

// kind selects which of the bundled tasks this instance runs: 7 fills the clergy field's
// suggestions with the names already entered.
class ClergyNamesTask(
    val dropdown: Any?,
    val activity: Any?,
    completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            else -> AppGlobals().loadClergyNames(activity as ScheduleActivity, dropdown as AutoCompleteTextView)
        }
    }
}
