package androidx.lifecycle

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import app.interpretations.Failed
import app.interpretations.Idle
import app.interpretations.InterpretationsDbInstaller
import app.interpretations.InterpretationsManifest
import app.interpretations.InterpretationsRepository
import app.schedule.ScheduledService
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

// kind selects which of the bundled tasks this instance runs: 7 downloads and installs the
// interpretations database and then leaves the download state Idle, or Failed on an error; 8
// deletes a scheduled service, closes its dialog and reloads the month.
class BackgroundTask : suspend (CoroutineScope) -> Unit {

    val kind: Int
    val subject: Any?
    val argument: Any?
    var extra: Any? = null

    constructor(subject: Any?, argument: Any?, completion: Continuation<*>?, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.argument = argument
    }

    constructor(subject: Any?, argument: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.argument = argument
        this.extra = extra
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> {
                val activity = argument as ScheduleActivity
                withContext(Dispatchers.IO) { AppGlobals().deleteService(activity, extra as ScheduledService) }
                (subject as AppCompatDialog).dismiss()
                activity.loadMonth()
            }
            else -> {
                val progress = InterpretationsRepository.progress
                try {
                    InterpretationsDbInstaller(subject as Context, argument as InterpretationsManifest).install(scope)
                    progress.value = Idle.INSTANCE
                } catch (e: CancellationException) {
                    // A cancelled download keeps its part file for a later resume.
                    progress.value = Idle.INSTANCE
                    throw e
                } catch (e: Exception) {
                    progress.value = Failed(e)
                }
            }
        }
    }
}
