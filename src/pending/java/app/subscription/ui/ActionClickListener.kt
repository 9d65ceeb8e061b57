package app.subscription.ui

import adapters.ArticleAdapter
import adapters.CalendarAdapter
import adapters.CalendarDay
import adapters.PreceptAdapter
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
import calendar.SaintEntry
import calendar.ScheduleTextFormatter
import common.SettingRow
import data.DatabaseHelper
import data.InterpretationEntry
import dialogs.DialogActionListener
import launch.TextSearchLauncher
import links.LinksFragment
import models.Article
import models.Precept
import models.SocialLink
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity
import ru.veltavan.ukazaniyaplus.activities.SearchCatalogActivity
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity
import ru.veltavan.ukazaniyaplus.activities.ViewActivity
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity
import searchresults.SearchRow

/** Обработчик нажатий, выполняющий одно из действий в зависимости от [kind]. */
class ActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?,
) : View.OnClickListener {

    /**
     * Switch rows always use kind 12.
     */
    constructor(row: SettingRow, onToggle: (Boolean) -> Unit) : this(12, row, onToggle)

    override fun onClick(v: View?) {
        // kind decides what target and argument are cast to. A mismatched pair throws
        // ClassCastException on click. Any kind not listed falls to the last branch.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as () -> Unit
                val dialog = argument as ProTourDialog
                // The callback runs before the dialog is dismissed.
                callback()
                dialog.dismiss()
            }
            1 -> {
                val sheet = target as SocialLinksSheet
                val url = argument as String
                try {
                    sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    // The sheet is dismissed only after the launch succeeds. If no app handles the
                    // URL, it stays open and shows a toast.
                    sheet.dismiss()
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(sheet.requireContext(), R.string.social_open_failed, Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                val dialog = target as StatusDialog
                val key = argument as String
                val cm = dialog.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(dialog.getString(R.string.status_key_label), key))
                dialog.showToast(R.string.status_key_copied)
            }
            3 -> {
                val dialog = target as SupportDialog
                val card = argument as String
                val cm = dialog.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(dialog.getString(R.string.support_card_label), card))
                dialog.showToast(R.string.support_card_copied)
                // Copying the card also sets opDonate0126 in the PRO-state preferences.
                dialog.getProState().prefs.edit { putBoolean("opDonate0126", true) }
            }
            4 -> (target as InterpretationsActivity).repository.openEntry(target, argument as InterpretationEntry)
            5 -> TextSearchLauncher.start(target as SearchCatalogActivity, argument as String)
            6 -> {
                val adapter = target as CalendarAdapter
                val day = argument as CalendarDay
                adapter.onCardClick(day)
            }
            7 -> {
                val adapter = target as PreceptAdapter
                val mld = argument as Precept
                val context = adapter.activity
                val intent = Intent(context, UkazaniyaActivity::class.java)
                val entity = mld.title
                val db = DatabaseHelper.mDatabase
                // The title is bound as a query parameter. If no row matches, an empty file name
                // is passed to the activity.
                val cursor = db.rawQuery("SELECT file FROM precept WHERE title = ?", arrayOf(entity))
                val file: String = cursor.use {
                    if (it.moveToFirst()) it.getString(0) else ""
                }
                intent.putExtra("file_name", file)
                context.startActivity(intent)
            }
            8 -> {
                val adapter = target as ArticleAdapter
                val art = argument as Article
                val context = adapter.context
                val intent = Intent(context, ViewActivity::class.java)
                intent.putExtra("file_name", art.fileName)
                intent.putExtra("title", art.name)
                context.startActivity(intent)
            }
            9 -> {
                val holder = target as x4.i_2
                val listener = argument as View.OnClickListener
                // The wrapped listener receives the same view before the holder is notified.
                listener.onClick(v)
                holder.a(1)
            }
            10 -> {
                val activity = target as ScheduleActivity
                val saint = argument as SaintEntry
                // Removing a saint requires PRO. Otherwise the PRO dialog is shown instead.
                if (activity.isProUnlocked()) {
                    val name = ScheduleTextFormatter(activity).getServiceTime(saint.saintText)
                    val builder = a3.j(activity)
                    (builder.k as i.d_2).f = activity.getString(R.string.schedule_remove_saint, name)
                    builder.g(android.R.string.cancel, null)
                    builder.h(R.string.schedule_delete, DialogActionListener(activity, saint, 2))
                    builder.j()
                } else {
                    activity.showProDialog()
                }
            }
            11 -> {
                val activity = target as ScheduleActivity
                val customName = argument as String
                // Adding a custom service requires PRO, like removing a saint.
                if (activity.isProUnlocked()) {
                    activity.showServiceDialog(customName, null)
                } else {
                    activity.showProDialog()
                }
            }
            12 -> {
                val holder = target as SettingRow
                @Suppress("UNCHECKED_CAST")
                val onToggle = argument as (Boolean) -> Unit
                val sw = holder.control as SwitchCompat
                // The switch toggles first, so the callback receives the new state.
                sw.toggle()
                onToggle(sw.isChecked)
            }
            13 -> {
                val activity = target as ScheduleSettingsActivity
                val currentValue = argument as String
                val input = EditText(activity)
                input.setText(currentValue)
                input.hint = activity.getString(R.string.schedule_church_name_example)
                input.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                val container = FrameLayout(activity)
                // 24 dp in pixels. At density 2.0 this is 48 px on the sides, 24 px on top and
                // none at the bottom.
                val padding = (24 * container.resources.displayMetrics.density).toInt()
                container.setPadding(padding, padding / 2, padding, 0)
                container.addView(input)
                val builder = a3.j(activity)
                builder.i(R.string.schedule_church_name)
                val params = builder.k as i.d_2
                params.f = params.a.getText(R.string.schedule_church_name_hint)
                params.q = container
                builder.g(android.R.string.cancel, null)
                builder.h(R.string.schedule_save, DialogActionListener(activity, input, 6))
                builder.j()
            }
            14 -> {
                val activity = target as TextSearchActivity
                val article = argument as SearchRow
                // The current search query travels along with the file name.
                activity.startActivity(
                    Intent(activity, UkazaniyaActivity::class.java)
                        .putExtra("file_name", article.result.entry.fileName)
                        .putExtra("find_query", activity.query)
                )
            }
            else -> {
                val dialog = target as LinksFragment
                val link = argument as SocialLink
                try {
                    // Unlike the sheet branch, the fragment stays open after a successful launch.
                    dialog.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(dialog.requireContext(), R.string.social_open_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
