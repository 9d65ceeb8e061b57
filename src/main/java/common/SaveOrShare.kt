package common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.subscription.ui.DocumentExportTask
import app.subscription.ui.SaveOrShareClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import java.io.File

/**
 * Offers an exported file for saving (a document the user creates through the system picker) or
 * sharing (through the FileProvider). Create it while the activity is being created: it registers
 * the picker's result.
 */
class SaveOrShare(val activity: ComponentActivity) {
    /** The file waiting for the picker's answer. */
    var pendingFile: File? = null

    /** Takes (file name, MIME type) and answers the created document's Uri, or null. */
    val launcher: ActivityResultLauncher<Pair<String, String>> =
        activity.registerForActivityResult(CreateDocumentContract()) { uri -> save(uri) }

    /** Asks whether to save or to share the file. */
    fun show(file: File) {
        val title = file.nameWithoutExtension
        val items = arrayOf(activity.getString(R.string.save_or_share_save), activity.getString(R.string.save_or_share_share))
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(items, SaveOrShareClickListener(this, file, mimeTypeOf(file), title))
            .show()
    }

    private fun save(uri: Uri?) {
        val file = pendingFile
        pendingFile = null
        if (uri == null || file == null) return
        val context = activity.applicationContext
        activity.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val saved = withContext(Dispatchers.IO, DocumentExportTask(context, uri, file, null, 0) as suspend CoroutineScope.() -> Any?) as Boolean
            Toast.makeText(context, if (saved) R.string.file_saved else R.string.file_save_failed, Toast.LENGTH_LONG).show()
        }
    }

    private fun mimeTypeOf(file: File): String = when (file.extension.lowercase()) {
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "pdf" -> "application/pdf"
        else -> "application/octet-stream"
    }

    private class CreateDocumentContract : ActivityResultContract<Pair<String, String>, Uri?>() {
        override fun createIntent(context: Context, input: Pair<String, String>): Intent =
            Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input.second)
                .putExtra(Intent.EXTRA_TITLE, input.first)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }
}
