/*
 * Tests downloading and installing the interpretations database against a local HTTP server.
 * FileServerStub serves a temporary folder, and its address reaches the code through the
 * ukazaniyaplus.files.server property. publish builds a small SQLite table, gzips it, writes the
 * manifest with its size and SHA-256, and checks the URL and lower-cased sum that fetchManifest
 * returns. download starts the repository download, polls the shared progress until Idle or
 * Failed, then joins the refresh job. The tests cover a verified install, a checksum failure, a
 * missing manifest, and how a partial cache file is reused.
 */
package app.interpretations

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import app.databinding.ScheduleDao
import app.ui.InterpretationsDownloadTask
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.security.MessageDigest
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity
import stubs.FileServerStub

@RunWith(RobolectricTestRunner::class)
class InterpretationsRepositoryTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var server: HttpServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back from server.address for
        // the property and the expected URLs.
        server = FileServerStub.start(folder.root.toPath(), 0)
        System.setProperty("ukazaniyaplus.files.server", "http://127.0.0.1:${server.address.port}")
        // progress is shared repository state, so resetting it to Idle keeps a Failed value left
        // by an earlier test from ending the next poll at once.
        InterpretationsRepository.progress.value = Idle.INSTANCE
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("ukazaniyaplus.files.server")
    }

    /** Puts a gzipped interpretations database and its manifest on the file server. */
    private fun publish(sha256: String? = null): InterpretationsManifest {
        // newFile creates the file, and deleting it lets openOrCreateDatabase make a fresh
        // database at that path.
        val db = folder.newFile("source.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(db, null).use {
            it.execSQL("CREATE TABLE interpretations (ref TEXT, rank INTEGER, author TEXT, source_url TEXT, text TEXT)")
            // Rank 2 is inserted first, so results that come back rank 1 first show ordering by
            // rank; the NULL source_url checks how a missing value is read.
            it.execSQL("INSERT INTO interpretations VALUES ('Mt.5:8-15', 2, 'Второй', NULL, 'Б.'), ('Mt.5:8-15', 1, 'Первый', 'https://x/1', 'А.')")
        }
        val data = folder.newFolder("data")
        val gz = File(data, "interpretations-3.db.gz")
        GZIPOutputStream(gz.outputStream()).use { out -> db.inputStream().use { it.copyTo(out) } }
        // The sum is written in upper-case hex, and fetchManifest must return it lower-cased, as
        // the following assert checks.
        val hex = MessageDigest.getInstance("SHA-256").digest(gz.readBytes()).joinToString("") { "%02X".format(it) }
        File(data, "interpretations.json").writeText(
            """{"file":"interpretations-3.db.gz","version":3,"size":${gz.length()},"sha256":"${sha256 ?: hex}"}""")
        val manifest = InterpretationsRepository.fetchManifest()
        assertEquals("http://127.0.0.1:${server.address.port}/data/interpretations-3.db.gz", manifest.url)
        assertEquals((sha256 ?: hex).lowercase(), manifest.sha256)
        return manifest
    }

    private fun download(manifest: InterpretationsManifest): DownloadState {
        InterpretationsRepository.INSTANCE.startDownload(context, manifest)
        var state = InterpretationsRepository.progress.value
        // Three hundred polls 50 ms apart give the download about 15 seconds. If neither Idle nor
        // Failed appears, the last state seen is returned and the caller's assert fails.
        for (i in 0 until 300) {
            state = InterpretationsRepository.progress.value
            if (state is Idle || state is Failed) break
            Thread.sleep(50)
        }
        // refreshJob is joined when it is set, so its work finishes before the test queries the
        // installed database.
        runBlocking { InterpretationsRepository.refreshJob?.join() }
        return state
    }

    @Test
    fun proScreenClosesAndTheVerifiedDownloadIsInstalled() {
        val activity = Robolectric.buildActivity(InterpretationsActivity::class.java, Intent().putExtra("ref", "Mt.5:8-15")).create().get()
        // Without PRO the activity finishes in onCreate with no binding set, so the download is
        // driven through the repository directly.
        assertTrue(activity.isFinishing)
        assertNull(activity.binding)

        assertEquals(Idle.INSTANCE, download(publish()))
        val list = InterpretationsRepository.INSTANCE.queryInterpretations(context, "Mt.5:8-15")
        // Rows come back rank 1 first, and the NULL source_url reads as an empty string.
        assertEquals(listOf("Первый" to "https://x/1", "Второй" to ""), list.map { (it as Interpretation).author to it.sourceUrl })
        // The manifest's version 3 must be stored as the installed database version.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("interpretations_db_version", 0))
        assertTrue(context.cacheDir.listFiles().orEmpty().none { it.name.endsWith(".part") })
    }

    @Test
    fun checksumMismatchFailsAndInstallsNothing() {
        // A sum that cannot match the served file must fail with Checksum mismatch, leaving
        // neither an installed database nor a part file.
        val state = download(publish("00".repeat(32)))
        assertTrue(state.toString(), state is Failed && (state as Failed).error.message == "Checksum mismatch")
        assertFalse(context.getDatabasePath("interpretations.db").exists())
        assertTrue(context.cacheDir.listFiles().orEmpty().none { it.name.endsWith(".part") })
    }

    @Test
    fun missingManifestFallsBackToTheLinks() {
        // Nothing is published yet, so the stub answers 404 and fetchManifest throws with that
        // code in its message.
        assertTrue(runCatching { InterpretationsRepository.fetchManifest() }.exceptionOrNull()!!.message!!.contains("404"))
        // the screen closes behind the PRO check; its views are joined as onCreate joins them
        val activity = Robolectric.buildActivity(InterpretationsActivity::class.java).create().get()
        val root = activity.layoutInflater.inflate(R.layout.activity_interpretations, null)
        // The views are passed to ScheduleDao in the order its constructor takes them, and the
        // result is set as binding so that the task has views to write into.
        activity.binding = ScheduleDao(root as androidx.coordinatorlayout.widget.CoordinatorLayout, root.findViewById(R.id.download_cancel),
            root.findViewById(R.id.download_panel), root.findViewById(R.id.download_progress), root.findViewById(R.id.download_text),
            root.findViewById(R.id.progress), root.findViewById(R.id.web_view))
        activity.ref = "Mt.5:8-15"
        // runBlocking runs the task to its end before the asserts. With no manifest available, it
        // must load a fallback page into the web view.
        runBlocking { InterpretationsDownloadTask(activity, 0).run() }

        // The HTML handed to loadDataWithBaseURL must carry the manifest error text, the reading's
        // interpretations link and the download link.
        val html = shadowOf(activity.binding.webView).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains(activity.getString(R.string.interpretations_manifest_failed)))
        assertTrue(html, html.contains("<a href='https://azbyka.ru/biblia/?Mt.5:8-15'>Толкования к чтению Мф. 5:8-15</a>"))
        assertTrue(html, html.contains("ukazaniya://download"))
    }

    @Test
    fun partFileIsResumedRestartedWhenOversizeAndTakenAsItIsWhenComplete() {
        val manifest = publish()
        val served = File(folder.root, "data/interpretations-3.db.gz")
        val whole = served.readBytes()
        val half = whole.size / 2
        // The part file's name holds the manifest version, so this is the file the download
        // resumes from.
        val part = File(context.cacheDir, "interpretations.db.v3.gz.part")
        // resumed with a range: the served head is spoilt, so only the kept head gives the right sum
        part.writeBytes(whole.copyOf(half))
        // The served file keeps its length but its first half is replaced by blank bytes. A full
        // download would therefore fail the checksum, and success shows that only the tail was
        // fetched.
        served.writeBytes(ByteArray(half) + whole.copyOfRange(half, whole.size))
        assertEquals(Idle.INSTANCE, download(manifest))
        assertFalse(part.exists())
        // longer than the manifest size: dropped and fetched whole
        served.writeBytes(whole)
        // Three extra bytes make the part longer than the manifest size, so it must be dropped and
        // the file fetched from the start.
        part.writeBytes(whole + byteArrayOf(1, 2, 3))
        assertEquals(Idle.INSTANCE, download(manifest))
        // already complete: installed with no request (the file is no longer served)
        served.delete()
        part.writeBytes(whole)
        assertEquals(Idle.INSTANCE, download(manifest))
        // Two rows from the installed database show that the complete part file was installed as
        // it was.
        assertEquals(2, InterpretationsRepository.INSTANCE.queryInterpretations(context, "Mt.5:8-15").size)
    }
}
