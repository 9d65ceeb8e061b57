/*
 * Routes every click to one of many actions chosen by the integer kind, with target and argument
 * carrying whatever that action needs. Each branch casts them back to the types it expects.
 * Callers must therefore pair each kind with matching objects, or the cast throws
 * ClassCastException when the click happens, not when the listener is built. Most actions copy
 * text, start an activity or open a confirmation dialog. Kind 9 and any other unlisted value fall
 * through to the update-sheet branch.
 */
package app.subscription.ui

import app.daycard.DayCardAdapter
import app.daycard.DayCardModel
import app.daycard.QuickFillShowListener
import app.daycard.SubcatalogAdapter
import app.data.CalendarData
import app.data.DownloadLink
import app.data.PrayerServiceData
import app.interpretations.InterpretationsManifest
import app.interpretations.PreceptDatabase
import app.schedule.SelectedSaint
import app.ui.ScheduleDialogListener
import app.update.UpdateSheet
import app.yearsearch.ResultItem
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.edit
import calendar.ScheduleTextFormatter
import common.SettingRow
import launch.TextSearchLauncher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity
import ru.veltavan.ukazaniyaplus.activities.SearchCatalogActivity
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity
import ru.veltavan.ukazaniyaplus.activities.ViewActivity
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity

/** Обработчик нажатий, выполняющий одно из действий в зависимости от [kind]. */
class ActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?,
) : View.OnClickListener {

    /**
     * Builds a kind 12 listener: the row becomes the target and the toggle callback the argument,
     * so the switch branch can cast both back.
     */
    constructor(row: SettingRow, onToggle: (Boolean) -> Unit) : this(12, row, onToggle)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val dialog = argument as ProTourDialog
                // The callback runs before the dialog is dismissed, so it still runs even if
                // dismissing fails.
                callback()
                dialog.dismiss()
            }
            1 -> {
                val sheet = target as SocialLinksSheet
                val url = argument as String
                // The sheet is dismissed only after startActivity returns. When no app can handle
                // the link, the sheet stays open and only a toast is shown.
                try {
                    sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    sheet.dismiss()
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(sheet.requireContext(), R.string.social_open_failed, Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                val dialog = target as SubscriptionStatusDialog
                val key = argument as String
                // The key goes to the clipboard under a label taken from resources, then a toast
                // confirms it.
                val clipboard = dialog.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(dialog.getString(R.string.status_key_label), key))
                dialog.showToast(R.string.status_key_copied)
            }
            3 -> {
                val dialog = target as SupportDialog
                val card = argument as String
                val clipboard = dialog.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(dialog.getString(R.string.support_card_label), card))
                dialog.showToast(R.string.support_card_copied)
                // Besides copying the card text, this sets a flag in the pro state's preferences.
                // The KTX edit block applies the change asynchronously rather than committing it.
                dialog.getProState().prefs.edit { putBoolean("opDonate0126", true) }
            }
            // The activity acts twice here: it owns the repository and is also passed in as the
            // first argument of startDownload.
            4 -> (target as InterpretationsActivity).repository.startDownload(target, argument as InterpretationsManifest)
            5 -> TextSearchLauncher.start(target as SearchCatalogActivity, argument as String)
            6 -> {
                val adapter = target as DayCardAdapter
                val day = argument as DayCardModel
                // The adapter keeps the actual action, and this only forwards the clicked card
                // model to it.
                adapter.onCardClick.invoke(day)
            }
            7 -> {
                val adapter = target as SubcatalogAdapter
                val calendarData = argument as CalendarData
                val context = adapter.activity
                val intent = Intent(context, UkazaniyaActivity::class.java)
                // The file name is looked up by title with a bound parameter. The use block closes
                // the cursor even on error. Only the first matching row is read, and when no row
                // matches an empty file name is still sent.
                val cursor = PreceptDatabase.database.rawQuery("SELECT file FROM precept WHERE title = ?", arrayOf(calendarData.title))
                val file: String = cursor.use {
                    if (it.moveToFirst()) it.getString(0) else ""
                }
                intent.putExtra("file_name", file)
                context.startActivity(intent)
            }
            8 -> {
                val adapter = target as QuickFillShowListener
                val service = argument as PrayerServiceData
                val context = adapter.context
                val intent = Intent(context, ViewActivity::class.java)
                intent.putExtra("file_name", service.fileName)
                intent.putExtra("title", service.name)
                context.startActivity(intent)
            }
            10 -> {
                val activity = target as ScheduleActivity
                val saint = argument as SelectedSaint
                // Without an unlocked PRO status, the only thing that happens is the PRO-feature
                // dialog.
                if (activity.isProUnlocked()) {
                    // The saint text is reduced to plain text for the confirmation message.
                    // Removal happens only through ScheduleDialogListener, mode 2, when the
                    // positive button is pressed.
                    val name = ScheduleTextFormatter(activity).plainText(saint.saintText)
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setMessage(activity.getString(R.string.schedule_remove_saint, name))
                    builder.setNegativeButton(android.R.string.cancel, null)
                    builder.setPositiveButton(R.string.schedule_delete, ScheduleDialogListener(activity, saint, 2))
                    builder.show()
                } else {
                    activity.showProFeatureDialog()
                }
            }
            11 -> {
                val activity = target as ScheduleActivity
                val customName = argument as String
                if (activity.isProUnlocked()) {
                    // A null second argument is passed alongside the custom name. Like the branch
                    // above, this is gated on PRO.
                    activity.showServiceDialog(customName, null)
                } else {
                    activity.showProFeatureDialog()
                }
            }
            12 -> {
                val row = target as SettingRow
                @Suppress("UNCHECKED_CAST")
                val onToggle = argument as (Boolean) -> Unit
                // The row's control must be a SwitchCompat. Toggling happens before the callback,
                // so the callback gets the new state: a switch that was off reports true.
                val switchView = row.control as SwitchCompat
                switchView.toggle()
                onToggle(switchView.isChecked)
            }
            13 -> {
                val activity = target as ScheduleSettingsActivity
                val currentValue = argument as String
                val input = EditText(activity)
                input.setText(currentValue)
                input.hint = activity.getString(R.string.schedule_church_name_example)
                input.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                val container = FrameLayout(activity)
                // This converts 24 dp to pixels. At density 2.0 the sides get 48 px, the top 24 px
                // and the bottom 0.
                val padding = (24 * container.resources.displayMetrics.density).toInt()
                container.setPadding(padding, padding / 2, padding, 0)
                container.addView(input)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.schedule_church_name)
                builder.setMessage(activity.getText(R.string.schedule_church_name_hint))
                builder.setView(container)
                builder.setNegativeButton(android.R.string.cancel, null)
                // The EditText itself is handed to the listener, so the text saved is whatever is
                // in the field when Save is tapped, not currentValue.
                builder.setPositiveButton(R.string.schedule_save, ScheduleDialogListener(activity, input, 6))
                builder.show()
            }
            14 -> {
                val activity = target as TextSearchActivity
                val resultItem = argument as ResultItem
                // The result's file name and the activity's current query both go to the reader,
                // so it opens that file together with the search term.
                activity.startActivity(
                    Intent(activity, UkazaniyaActivity::class.java)
                        .putExtra("file_name", resultItem.result.file.fileName)
                        .putExtra("find_query", activity.query)
                )
            }
            else -> {
                // This branch serves kind 9 and every kind not listed above, and it expects an
                // UpdateSheet with a DownloadLink.
                val sheet = target as UpdateSheet
                val link = argument as DownloadLink
                try {
                    // Unlike the social links branch, the sheet stays open after a successful
                    // launch.
                    sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
                } catch (e: ActivityNotFoundException) {
                    // The failure toast reuses the same string resource as the social-links
                    // branch.
                    Toast.makeText(sheet.requireContext(), R.string.social_open_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
