package androidx.lifecycle

import android.widget.AutoCompleteTextView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

// n selects which of the bundled tasks this instance runs: 7 fills the clergy field's suggestions
// with the names already entered.
class k0_2(
    val p: Any?,
    val q: Any?,
    completion: Continuation<*>?,
    val n: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (n) {
            else -> AppGlobals().loadTemplates(q as ScheduleActivity, p as AutoCompleteTextView)
        }
    }
}
