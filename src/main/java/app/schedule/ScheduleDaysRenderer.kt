/*
 * Builds the schedule screen's list of day cards for one month: date, weekday, a today marker, the
 * day's title, memory text or chosen saints, and that day's services. render first loads services
 * and saints for the start-to-end date range on the IO dispatcher. It then stops if the activity
 * is finishing or the pro check fails. Otherwise it clears the container and adds one card per day
 * in order. A date key built from each day selects that day's services and saints, marks today and
 * is handed to the click listeners.
 */
package app.schedule

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.interpretations.PreceptDatabase
import app.subscription.ui.ActionClickListener
import app.ui.ClickHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity

/**
 * The calendar is cloned for every day and never changed here. Its month and year decide which
 * dates the day numbers 1..dayCount stand for.
 */
internal class ScheduleDaysRenderer(
    private val activity: ScheduleActivity,
    private val dayCount: Int,
    private val calendar: Calendar,
    private val todayKey: String,
    private val startDate: String,
    private val endDate: String
) {
    /**
     * Views are touched after withContext returns to the caller's context, so the calling
     * coroutine has to run on the main thread.
     */
    suspend fun render() {
        val (services, saintsByDate) = withContext(Dispatchers.IO) {
            loadScheduleData(
                repository = activity.lazyScheduleRepo.value,
                startDate = startDate,
                endDate = endDate
            )
        }
        // This check runs after the slow load, so a closed screen or a failed pro check leaves the
        // views untouched.
        if (activity.isFinishing || !activity.isProUnlocked()) {
            return
        }
        val binding = activity.binding
        binding.countView.text = activity.getString(
            R.string.schedule_services_count,
            services.size
        )
        // Clearing first means each call rebuilds the list rather than adding a second copy of
        // every day.
        binding.daysContainer.removeAllViews()

        val settings = ScheduleSettings(activity)

        for (day in 1..dayCount) {
            val dayDate = calendar.clone() as Calendar
            // With dayCount 30, day 5 gives the 5th of the calendar's month, and key then
            // identifies that date for every lookup below.
            dayDate[Calendar.DAY_OF_MONTH] = day
            // The !! throws if formatDate returns null for this date.
            val key = ScheduleActivity.formatDate(dayDate)!!
            // Services are matched by exact key equality and copied into an ArrayList before being
            // passed to sortServices.
            val dayServices = ArrayList(services.filter { it.date == key })
            val sortedServices = settings.sortServices(dayServices)
            val daySaints = saintsByDate[key].orEmpty()

            val isToday = key == todayKey
            val itemView = activity.layoutInflater.inflate(
                R.layout.item_schedule_day,
                binding.daysContainer,
                false
            )
            val btnAddSaint = itemView.requireView<TextView>(R.id.btnAddSaint)
            val btnAddService = itemView.requireView<TextView>(R.id.btnAddService)
            val dayView = itemView as CardView
            val llSelectedSaints = itemView.requireView<LinearLayout>(R.id.llSelectedSaints)
            val llServices = itemView.requireView<LinearLayout>(R.id.llServices)
            val tvDate = itemView.requireView<TextView>(R.id.tvDate)
            val tvDayOfWeek = itemView.requireView<TextView>(R.id.tvDayOfWeek)
            val tvDesignation = itemView.requireView<TextView>(R.id.tvDesignation)
            val tvNoServices = itemView.requireView<TextView>(R.id.tvNoServices)
            val tvSaints = itemView.requireView<TextView>(R.id.tvSaints)
            val tvToday = itemView.requireView<TextView>(R.id.tvToday)
            val precept = activity.preceptDatabase.let { PreceptDatabase.findIdByDate(dayDate) }
            val daySettings = ScheduleSettings(activity)
            val dayInfo = activity.loadDayInfo(precept)
            if (precept != null) {
                val isHoliday = PreceptDatabase.isHoliday(precept)
                if (isHoliday) {
                    val holidayColor = activity.getColor(R.color.colorHolidayText)
                    tvDate.setTextColor(holidayColor)
                    tvDayOfWeek.setTextColor(holidayColor)
                }
            }

            // With no precept, -1 is passed. When getDate returns a blank string, the date falls
            // back to the day number and full month name in the Russian locale.
            val preceptId = precept ?: -1
            val displayDate = PreceptDatabase.getDate(preceptId)
            tvDate.text = if (displayDate.isBlank()) {
                SimpleDateFormat(
                    "d MMMM",
                    ScheduleActivity.russianLocale()
                ).format(dayDate.time)
            } else {
                displayDate
            }
            tvDayOfWeek.text = SimpleDateFormat(
                "EEEE",
                ScheduleActivity.russianLocale()
            ).format(dayDate.time)
            tvToday.visibility = if (isToday) View.VISIBLE else View.GONE
            val designation = dayInfo?.title
            tvDesignation.text = designation
            // The title row is hidden when there is no dayInfo.
            tvDesignation.visibility = if (designation != null) View.VISIBLE else View.GONE
            // Saints the user has chosen replace the generated memory text, so tvSaints is hidden
            // while daySaints has entries.
            if (daySaints.isNotEmpty()) {
                tvSaints.visibility = View.GONE
            } else if (dayInfo != null) {
                val textSize = tvSaints.textSize
                val memorySettings = ScheduleSettings(activity)
                val memoryColor = activity.getColor(R.color.scheduleTextMuted)
                val spannable = SpannableStringBuilder()
                // Memories in this set keep their default color. All others are tinted muted
                // below.
                val mainMemories = dayInfo.getMainMemories().toSet()
                val memories = activity.visibleMemories(dayInfo)
                for (memory in memories) {
                    // Memories are joined by single spaces, with no leading space before the
                    // first.
                    if (spannable.isNotEmpty()) {
                        spannable.append(' ')
                    }
                    // The start offset is recorded before appending, so the span below covers
                    // exactly this memory's text.
                    val memoryStart = spannable.length
                    val isMainMemory = memory in mainMemories
                    spannable.append(
                        activity.applyHighlight(
                            memorySettings.hideDates(memory.text),
                            memory.sign,
                            isMainMemory,
                            textSize
                        )
                    )
                    if (!isMainMemory) {
                        // EXCLUSIVE_EXCLUSIVE keeps the tint from spreading to text appended
                        // later.
                        spannable.setSpan(
                            ForegroundColorSpan(memoryColor),
                            memoryStart,
                            spannable.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // No precept, no row or a NULL lit_notes column all produce an empty string. The
                // literal substring "null" is replaced with a space and the result trimmed.
                val notes = precept?.let { id ->
                    PreceptDatabase.database.rawQuery(
                        "SELECT lit_notes FROM precept WHERE _id = ?",
                        arrayOf(id.toString())
                    ).use { cursor ->
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            cursor.getString(0).replace("null", " ").trim()
                        } else {
                            ""
                        }
                    }
                }.orEmpty()
                // Notes follow the memories on a new line, or stand alone when no memory was
                // appended.
                if (notes.isNotEmpty()) {
                    if (spannable.isNotEmpty()) {
                        spannable.append('\n')
                    }
                    spannable.append(
                        activity.htmlToSpanned(
                            notes,
                            textSize
                        ).trim()
                    )
                }
                tvSaints.text = spannable
            } else {
                // Without dayInfo, the precept's full text is used. If it is missing or blank, the
                // schedule_missing_data string is shown instead. Either way it goes through
                // hideDates before HTML conversion.
                val fallback = (precept?.let { activity.preceptDatabase.getFullText(it) } ?: "").ifBlank {
                    activity.getString(R.string.schedule_missing_data)
                }
                tvSaints.text = activity.htmlToSpanned(daySettings.hideDates(fallback), tvSaints.textSize)
            }

            // Each chosen saint gets its own row whose remove button carries that saint object.
            // The title is built with the same dayInfo as the card.
            for (saint in daySaints) {
                val saintItem = activity.layoutInflater.inflate(
                    R.layout.item_schedule_saint,
                    llSelectedSaints,
                    false
                )
                llSelectedSaints.addView(saintItem)

                val btnRemove = saintItem.requireView<ImageButton>(R.id.btnRemove)
                val tvSaint = saintItem.requireView<TextView>(R.id.tvSaint)

                tvSaint.text = activity.buildTitle(
                    saint.saintText,
                    dayInfo,
                    tvSaint.textSize
                )

                btnRemove.setOnClickListener(ActionClickListener(10, activity, saint))
            }

            // The empty-services label is shown only when the sorted list has no entries.
            tvNoServices.visibility = if (sortedServices.isEmpty()) View.VISIBLE else View.GONE

            // Rows are added in the order sortServices returned. Note and clergy lines collapse
            // when blank.
            for (service in sortedServices) {
                val serviceItem = activity.layoutInflater.inflate(
                    R.layout.item_schedule_service,
                    llServices,
                    false
                )
                llServices.addView(serviceItem)

                val tvClergy = serviceItem.requireView<TextView>(R.id.tvClergy)
                val tvNote = serviceItem.requireView<TextView>(R.id.tvNote)
                val tvTime = serviceItem.requireView<TextView>(R.id.tvTime)
                val tvType = serviceItem.requireView<TextView>(R.id.tvType)

                tvTime.text = service.time
                tvType.text = service.serviceType
                tvNote.text = service.note
                tvNote.visibility = if (!service.note.isBlank()) View.VISIBLE else View.GONE
                tvClergy.text = service.clergy
                tvClergy.visibility = if (!service.clergy.isBlank()) View.VISIBLE else View.GONE

                // Each service row's listener gets the day key and the service itself.
                serviceItem.setOnClickListener(ClickHandler(activity, key, service, 3))
            }

            // The add-service button is bound to this day's key, so the listener knows which date
            // it belongs to.
            btnAddService.setOnClickListener(ActionClickListener(11, activity, key))

            // The label depends on whether any saint is already selected for the day.
            btnAddSaint.setText(
                if (daySaints.isEmpty()) {
                    R.string.schedule_action_select_saint
                } else {
                    R.string.schedule_action_add_saint
                }
            )
            // The dialog listener receives the day's current saints and dayInfo as they were at
            // render time.
            btnAddSaint.setOnClickListener(
                SaintDialogClickListener(activity, key, dayInfo, daySaints)
            )

            // The card is attached only after all of its content is filled, and days are appended
            // in ascending order.
            binding.daysContainer.addView(dayView)
        }
    }
}

// Looks up a required child view and fails the way a generated view binding does when it is missing.
private fun <T : View> View.requireView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException(
        "Missing required view with ID: " + resources.getResourceName(id)
    )
