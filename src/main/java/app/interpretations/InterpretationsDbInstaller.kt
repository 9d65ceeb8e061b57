/*
 * Fetches a versioned, gzip-compressed interpretations database into the cache directory and
 * installs it as the app's database file. The download is retried on IOException with growing
 * delays, then checked against the manifest's size and SHA-256. It is then unpacked to a temporary
 * file and test-queried. The repository's shared connection is closed before the file is replaced.
 * Preferences are updated last.
 */
package app.interpretations

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream

internal class InterpretationsDbInstaller(
        private val context: Context,
        private val manifest: InterpretationsManifest,
) {
    /**
     * Downloads the interpretations database, verifies its checksum and installs it,
     * replacing any previously installed version. Retries an interrupted download
     * up to three attempts in total. Returns the result of the final log call.
     *
     * @throws IOException on network errors, checksum mismatch or disk errors
     * @throws CancellationException if [coroutineScope] is cancelled
     */
    suspend fun install(coroutineScope: CoroutineScope): Int {
        // The version in the partial-file name keeps downloads of different manifest versions
        // apart.
        val downloadFile =
                File(context.cacheDir, "interpretations.db.v${manifest.version}.gz.part")
        // Remove the cache files matched by the filter for this download
        context.cacheDir.listFiles(OldDatabaseFilter(downloadFile))?.forEach { oldFile ->
            oldFile.delete()
        }
        val targetFile = context.applicationContext.getDatabasePath("interpretations.db")
        val tmpFile = File(targetFile.path + ".tmp")
        try {
            var attempt = 0
            while (true) {
                try {
                    // Hands the current continuation to installDatabase, which may finish at once
                    // or suspend; reaching break means that attempt threw no IOException.
                    suspendCoroutineUninterceptedOrReturn<Any?> { InterpretationsRepository.installDatabase(manifest, downloadFile, it) }
                    break
                } catch (e: IOException) {
                    // Rethrows cancellation instead of retrying, so a cancelled scope stops the
                    // loop at once.
                    coroutineScope.ensureActive()
                    // The first failure waits 2000 ms and the second waits 4000 ms; the third
                    // failure rethrows.
                    if (++attempt >= 3) {
                        throw e
                    }
                    // Resume download after interruption
                    Log.w(
                            TAG,
                            "Download interrupted, retrying (${downloadFile.length()} bytes so far)",
                            e
                    )
                    delay(attempt * 2000L)
                }
            }
            // The length check comes first, so a size mismatch skips hashing; the bad file is
            // deleted so later installs do not resume from it.
            if (downloadFile.length() != manifest.size ||
                            InterpretationsRepository.sha256Hex(downloadFile) != manifest.sha256
            ) {
                downloadFile.delete()
                throw IOException("Checksum mismatch")
            }
            InterpretationsRepository.progress.tryEmit(Loading.INSTANCE)
            targetFile.parentFile?.mkdirs()
            // Unpacks into the temporary file, leaving the installed database untouched until the
            // copy has passed the check below.
            GZIPInputStream(BufferedInputStream(FileInputStream(downloadFile), 8192)).use { input ->
                FileOutputStream(tmpFile).use { output -> input.copyTo(output) }
            }
            // Opening the copy read-only and counting rows throws if it is not a readable database
            // with an interpretations table.
            SQLiteDatabase.openDatabase(
                    tmpFile.path,
                    null,
                    SQLiteDatabase.OPEN_READONLY
            ).use { db ->
                db.rawQuery("SELECT COUNT(*) FROM interpretations", null).use { cursor ->
                    cursor.moveToFirst()
                }
            }
            // The shared connection is closed and cleared under the repository instance's lock
            // before its file is replaced.
            synchronized(InterpretationsRepository.INSTANCE) {
                InterpretationsRepository.database?.close()
                InterpretationsRepository.database = null
            }
            if (!tmpFile.renameTo(targetFile)) {
                throw IOException("Cannot rename ${tmpFile.path}")
            }
            // Written only after a successful rename, so a failed install keeps the previous
            // version number.
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit {
                putInt("interpretations_db_version", manifest.version)
                putBoolean("interpretations_download_declined", false)
            }
            downloadFile.delete()
            return Log.d(TAG, "Interpretations v${manifest.version} installed")
        } finally {
            // Runs on every outcome; after a successful rename the temporary path no longer
            // exists.
            tmpFile.delete()
        }
    }

    private companion object {
        const val TAG = "InterpretationsRepo"
    }
}
