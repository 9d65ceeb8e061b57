package app.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.interpretations.InterpretationsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity

internal class InterpretationsLoadTask(
    private val activity: InterpretationsActivity,
    private val mode: Int
) {

    public suspend fun run() {
        when (mode) {
            0 -> {
                // Loading runs on the IO dispatcher; the view updates below run back on the
                // caller's context.
                // Any failure of the query shows as an empty list.
                val list = withContext(Dispatchers.IO) {
                    runCatching { activity.repository.queryInterpretations(activity, activity.ref) }.getOrDefault(emptyList<Any?>())
                }
                activity.binding.progress.visibility = View.GONE
                activity.content = FullItems(list)
                activity.renderContent()
            }

            1 -> {
                // Сбор состояния никогда не завершается сам по себе
                InterpretationsRepository.progressState.collect {
                    activity.onDownloadState(it)
                }
            }

            else -> {
                // Collection starts each time the activity reaches STARTED and is cancelled when
                // it drops below. Because mode 1 never completes, this call suspends until the
                // lifecycle is destroyed.
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    InterpretationsLoadTask(activity, 1).run()
                }
            }
        }
    }
}
