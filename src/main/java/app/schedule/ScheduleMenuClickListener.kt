/*
 * Handles a click on one of the schedule menu actions chosen by actionId: 0 opens export-period
 * selection, 1 opens the template list, and any other value opens the quick-fill dialog. Every
 * branch first checks isProUnlocked and shows the Pro dialog instead when it is false. The export
 * and template branches build item lists and pass the same lists to ScheduleDialogListener with a
 * mode code, so a clicked position indexes straight into them. Quick fill inflates its own layout
 * and hands it to spinner and show listeners that share the binding.
 */
package app.schedule

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import app.ui.ScheduleDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity
import java.text.SimpleDateFormat
import java.util.Calendar

class ScheduleMenuClickListener(
    private val activity: ScheduleActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                // Выбор периода для экспорта: месяц целиком или одна из его недель.
                if (!activity.isProUnlocked()) {
                    activity.showProFeatureDialog()
                    return
                }
                // The whole-month range is kept as the single first element so that it lands at
                // index 0 of entries.
                val monthPeriods = listOf(activity.getMonthBounds())
                val monthRange = activity.getMonthBounds()
                // Недели идут с понедельника, поэтому первая может начинаться в предыдущем месяце.
                val calendar = monthRange.startDate.clone() as Calendar
                // Steps back day by day to a Monday. For a month starting on a Wednesday, this
                // goes back two days into the previous month.
                while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                }
                val weekRanges = ArrayList<ExportRange>()
                // Week starts advance by 7 while they are not after the month end, so the last
                // week may run into the next month. For a 31-day month starting on a Wednesday,
                // weeks start on the Monday before the 1st and on the 6th, 13th, 20th and 27th,
                // giving five weeks.
                while (!calendar.after(monthRange.endDate)) {
                    val start = calendar.clone() as Calendar
                    val end = calendar.clone() as Calendar
                    // The end is six days after a Monday, so it falls on a Sunday.
                    end.add(Calendar.DAY_OF_MONTH, 6)
                    val format = SimpleDateFormat("d MMMM", ScheduleActivity.russianLocale())
                    // Год у начала недели пишется, только если он отличается от года конца.
                    val sameYear = start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                    // A week crossing New Year gets a year on both ends; otherwise only the end
                    // carries the year.
                    val startTag = format.format(start.time) +
                        (if (sameYear) "" else " " + start.get(Calendar.YEAR))
                    val title = "$startTag — ${format.format(end.time)} ${end.get(Calendar.YEAR)}"
                    // The same title is passed twice, the second time with the em dash swapped for
                    // an en dash.
                    weekRanges.add(ExportRange(start, end, title, title.replace(" — ", " – ")))
                    calendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                val entries = monthPeriods + weekRanges
                // Only index 0 uses the month label format; every later entry is a week.
                val labels = entries.mapIndexed { i, entry ->
                    if (i == 0) activity.getString(R.string.schedule_period_month, entry.fileLabel)
                    else activity.getString(R.string.schedule_period_week, entry.fileLabel)
                }
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.schedule_export_period)
                    .setItems(labels.toTypedArray(), ScheduleDialogListener(activity, entries, 3))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            1 -> {
                // Применить шаблон — только в Pro; остальным предлагаем Pro вместо списка.
                if (!activity.isProUnlocked()) {
                    activity.showProFeatureDialog()
                    return
                }
                // Список сохранённых шаблонов.
                val templates = ScheduleSettings(activity).getTemplates()
                // With no saved templates, only a toast is shown and no dialog opens.
                if (templates.isEmpty()) {
                    Toast.makeText(activity, R.string.schedule_no_templates, Toast.LENGTH_LONG).show()
                } else {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.schedule_apply_template)
                        .setItems(templates.map { it.name }.toTypedArray(), ScheduleDialogListener(activity, templates, 1))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }
            else -> {
                // Быстрое заполнение — только в Pro.
                if (!activity.isProUnlocked()) {
                    activity.showProFeatureDialog()
                    return
                }
                val settings = ScheduleSettings(activity)
                val serviceTypes = settings.getServiceTypes().map { it.name }
                // Quick fill needs at least one service type to offer in the type spinner;
                // otherwise a toast is shown.
                if (serviceTypes.isEmpty()) {
                    Toast.makeText(activity, R.string.schedule_no_service_types, Toast.LENGTH_LONG).show()
                } else {
                    val qfBinding = DialogQuickFillBinding.inflate(activity.layoutInflater)
                    qfBinding.spinnerWeekday.adapter = ArrayAdapter(
                        activity,
                        android.R.layout.simple_spinner_dropdown_item,
                        ScheduleSettings.weekdayNames
                    )
                    // weekdayNames and weekdayOrder are read as parallel lists, so the index of
                    // Sunday selects its name.
                    qfBinding.spinnerWeekday.setSelection(ScheduleSettings.weekdayOrder.indexOf(Calendar.SUNDAY))
                    qfBinding.spinnerType.adapter = ArrayAdapter(
                        activity,
                        android.R.layout.simple_spinner_dropdown_item,
                        serviceTypes
                    )
                    // Checking the no-time box hides the time field, and unchecking it shows the
                    // field again.
                    qfBinding.cbNoTime.setOnCheckedChangeListener { _, isChecked ->
                        qfBinding.etTime.visibility = if (isChecked) View.GONE else View.VISIBLE
                    }
                    // The listener gets its own copy of the type names together with the settings
                    // and the shared binding.
                    qfBinding.spinnerType.onItemSelectedListener =
                        TemplateSpinnerListener(settings, ArrayList(serviceTypes), qfBinding)

                    // Кнопка «Заполнить» получает обработчик при показе, чтобы диалог не закрывался сам.
                    val quickFillDialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.schedule_quick_fill)
                        .setView(qfBinding.root)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.schedule_fill, null)
                        .create()
                    // The show listener must be attached before show() so it runs when the dialog
                    // appears; it receives the dialog itself and the binding to reach its fields.
                    quickFillDialog.setOnShowListener(
                        SaintDialogShowListener(quickFillDialog, ArrayList(serviceTypes), activity, qfBinding)
                    )
                    quickFillDialog.show()
                }
            }
        }
    }
}
