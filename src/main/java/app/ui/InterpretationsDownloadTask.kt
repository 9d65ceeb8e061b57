/*
 * Fetches the interpretations manifest on the IO dispatcher and then acts on it in one of three
 * ways chosen by mode. Mode 0 hides the progress view and either falls back to cached content or
 * asks the user whether to download. Mode 1 quietly offers an update when the manifest is newer
 * than the stored database. Any other mode hides the progress view and either starts the download
 * or shows an error. Only fetchManifest switches threads, so the view changes that follow a fetch
 * run on the caller's context.
 */
package app.ui

import android.text.format.Formatter
import android.view.View
import androidx.preference.PreferenceManager
import app.interpretations.InterpretationsManifest
import app.interpretations.ManifestLoader
import app.subscription.ui.ActionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity

internal class InterpretationsDownloadTask(
    private val activity: InterpretationsActivity,
    private val mode: Int
) {
    public suspend fun run() {
        when (mode) {
            0 -> {
                // Любая ошибка загрузки манифеста трактуется как его отсутствие
                val manifest = runCatching {
                    fetchManifest()
                }.getOrNull()
                activity.binding.progress.visibility = View.GONE
                // A null manifest covers both a failed fetch and a loader that returned null, and
                // in either case the cached content is loaded instead of prompting.
                if (manifest == null) {
                    activity.loadFromCache(true)
                } else {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setTitle(R.string.interpretations_download_title)
                    // Both sizes go through formatShortFileSize, so a byte count such as 1500000
                    // shows as a short string like 1.5 MB.
                    builder.setMessage(
                        activity.getString(
                            R.string.interpretations_download_message,
                            Formatter.formatShortFileSize(activity, manifest.size),
                            Formatter.formatShortFileSize(activity, manifest.dbSize)
                        )
                    )
                    builder.setPositiveButton(
                        R.string.interpretations_download_yes,
                        ScheduleDialogListener(activity, manifest, 0)
                    )
                    builder.setNegativeButton(
                        R.string.interpretations_download_no,
                        DialogActionListener(0, activity)
                    )
                    // Dismissing the dialog without pressing a button goes to this listener rather
                    // than to the negative-button handler.
                    builder.setOnCancelListener(InterpretationsCancelListener(activity))
                    builder.show()
                }
            }

            // This mode never touches the progress view and shows nothing when the fetch fails.
            1 -> {
                val manifest = runCatching {
                    fetchManifest()
                }.getOrNull()
                if (manifest != null) {
                    // A missing stored version reads as 0, so any manifest version of 1 or more
                    // counts as newer. For example, stored 3 with manifest 4 shows the snackbar,
                    // while manifest 3 shows nothing.
                    val dbVersionChanged = manifest.version > PreferenceManager
                        .getDefaultSharedPreferences(activity.applicationContext)
                        .getInt("interpretations_db_version", 0)
                    if (dbVersionChanged) {
                        val snackbar = Snackbar.make(activity.binding.root, activity.binding.root.resources.getText(R.string.interpretations_update_available), Snackbar.LENGTH_LONG)
                        snackbar.setAction(R.string.interpretations_update, ActionClickListener(
                            4,
                            activity,
                            manifest
                        ))
                        snackbar.show()
                    }
                }
            }

            else -> {
                val repository = activity.repository
                val manifest = runCatching {
                    fetchManifest()
                }.getOrNull()
                activity.binding.progress.visibility = View.GONE
                // Unlike mode 0, a missing manifest here is reported as an error and there is no
                // cache fallback.
                if (manifest == null) {
                    activity.showDownloadError()
                } else {
                    repository.startDownload(
                        activity,
                        manifest
                    )
                }
            }
        }
    }

    // The manifest is fetched on the IO dispatcher, never on the main thread.
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchManifest(): InterpretationsManifest? =
        withContext(Dispatchers.IO, ManifestLoader(2, null) as suspend CoroutineScope.() -> InterpretationsManifest?)
}
