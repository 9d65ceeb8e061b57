package app.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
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
                val list = withContext(Dispatchers.IO) {
                    activity.loadInterpretations()
                }
                activity.binding.progressBar.visibility = View.GONE
                activity.content = FilterState(list)
                activity.renderContent()
            }

            1 -> {
                // Сбор состояния никогда не завершается сам по себе
                activity.repository.progressState.collect {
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
