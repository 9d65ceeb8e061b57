/*
 * Shows one month's church service schedule, lets the user add, edit and clear services and apply
 * templates, and exports a period as a PDF or Word file. The repository, the precept database and
 * the day data source are built lazily through ScheduleServiceFactory and shared by every method
 * below. The year and month fields pick the month that loadMonth, the dialogs, getMonthBounds and
 * getMonthTitle all work on. Every entry point first checks the subscription and shows the
 * locked-feature dialog instead of acting. Exports go through createScheduleFile, which reads
 * services and saints, builds one DayRender per day and then writes PDF pages or Word table XML.
 */
package ru.veltavan.ukazaniyaplus.schedule

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.graphics.pdf.PdfDocument
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.lifecycle.lifecycleScope
import common.SaveOrShare
import docx.DocxWriter
import listeners.TimeToggleListener
import kotlinx.coroutines.launch
import app.subscription.ui.ProFeatureLockedDialog
import app.subscription.ui.ResourcePaths
import app.subscription.ui.SubscriptionManager
import app.license.CallbackFunction
import app.ui.DialogActionListener
import app.daycard.DrawableImageGetter
import app.schedule.export.ScheduleCoroutine
import app.interpretations.PreceptDatabase
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.databinding.ActivityScheduleBinding
import app.schedule.DayDataSource
import app.schedule.DayInfo
import app.schedule.DayMemory
import app.schedule.ExportFormat
import app.schedule.ExportRange
import app.schedule.ScheduleDaysRenderer
import app.schedule.ScheduleMenuClickListener
import app.schedule.ScheduleRepository
import app.schedule.ScheduleSettings
import app.schedule.ScheduledService
import app.schedule.SchedulePdfWriter
import app.schedule.ServedStatus
import app.schedule.TableXml
import app.schedule.TemplateRule
import app.schedule.DayRender
import app.schedule.ScheduleServiceFactory
import app.schedule.loadScheduleData
import app.schedule.ServiceEditorShowListener
import app.schedule.SpinnerSettingsListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Needs an active Pro subscription: onCreate closes the screen at once without one, so the views
 * are never inflated.
 */
class ScheduleActivity : AppCompatActivity() {

    /**
     * Set in onCreate only after the subscription check, so it is unset when the screen closes
     * early.
     */
    lateinit var binding: ActivityScheduleBinding

    /**
     * Each service is created on first use, so a screen closed by the Pro check builds none of
     * them.
     */
    val lazyScheduleRepo = lazy { ScheduleServiceFactory(this, 1).invoke() as ScheduleRepository }
    val lazyPreceptDatabase = lazy { ScheduleServiceFactory(this, 0).invoke() as PreceptDatabase }
    val lazyDayDataSource = lazy { ScheduleServiceFactory(this, 2).invoke() as DayDataSource }

    /** Offers a finished export for saving or sharing; registered while the activity is created. */
    val saveOrShare = SaveOrShare(this)

    /**
     * Defaults only; onCreate replaces both from the intent or today. month is zero-based as in
     * Calendar, so 0 is January.
     */
    var year  = 2026
    var month = 0

    /**
     * Reading any of these getters builds the underlying service the first time.
     */
    val scheduleRepo: ScheduleRepository get() = lazyScheduleRepo.value
    val preceptDatabase: PreceptDatabase get() = lazyPreceptDatabase.value
    val dayDataSource: DayDataSource get() = lazyDayDataSource.value

    /**
     * Checked again in each handler, not only at start, because the subscription can lapse while
     * the screen stays open.
     */
    fun isProUnlocked(): Boolean =
        SubscriptionManager.getInstance(this).isProActive()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The check comes before inflating the layout, so a locked user sees only the toast.
        if (!isProUnlocked()) {
            Toast.makeText(this, R.string.schedule_pro_required, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Missing extras fall back to the current month and year; the month stays zero-based.
        month = intent.getIntExtra("schedule_month", Calendar.getInstance().get(Calendar.MONTH))
        year  = intent.getIntExtra("schedule_year",  Calendar.getInstance().get(Calendar.YEAR))

        title = getString(R.string.schedule_title)
        binding = ActivityScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.schedule_title_short)
            subtitle = getString(R.string.schedule_title_subtitle)
        }

        // The heading is set once here; changing year or month later does not refresh it.
        binding.tvMonth.text = getString(R.string.schedule_month_heading, getMonthTitle(), year)

        // One listener class serves all three buttons; the number selects the action.
        binding.btnGeneratePdf.setOnClickListener(ScheduleMenuClickListener(this, 0))
        binding.btnApplyTemplate.setOnClickListener(ScheduleMenuClickListener(this, 1))
        binding.btnQuickFill.setOnClickListener(ScheduleMenuClickListener(this, 2))

        loadMonth()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_schedule, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_schedule_settings -> {
                if (isProUnlocked()) {
                    startActivity(Intent(this, ScheduleSettingsActivity::class.java))
                } else {
                    showProFeatureDialog()
                }
                true
            }
            // Deleting only happens from the dialog's positive button; cancel does nothing.
            R.id.action_clear_month -> {
                if (isProUnlocked()) {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.schedule_clear_month_confirm, getMonthTitle(), year))
                    builder.setNegativeButton(android.R.string.cancel, null)
                    builder.setPositiveButton(R.string.schedule_delete, DialogActionListener(3, this))
                    builder.show()
                } else {
                    showProFeatureDialog()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Reloads when the user comes back from another screen, such as settings, so changes there
     * show up in the list.
     */
    override fun onRestart() {
        super.onRestart()
        if (isProUnlocked()) loadMonth()
    }

    /**
     * Up navigation just closes this screen and reports the event as handled.
     */
    override fun onSupportNavigateUp() = true.also { finish() }


    /**
     * Builds the add/edit dialog for one date; service is null when adding. The inputs and the
     * dialog are handed to ServiceEditorShowListener, which gets the button handling.
     */
    fun showServiceDialog(date: String, service: ScheduledService?) {
        if (!isProUnlocked()) { showProFeatureDialog(); return }
        val settings = ScheduleSettings(this)
        // The list is mutable because the service's own type and a default may be added below.
        val serviceNames = settings.getServiceTypes().map { it.name }.toCollection(ArrayList())
        if (service != null) {
            val typeName = service.serviceType
            // A service whose type was since removed from settings is put first, so the spinner
            // can still show it.
            if (typeName != null && !serviceNames.contains(typeName)) {
                serviceNames.add(0, typeName)
            }
        }
        // Keeps the spinner from being empty and lets first() below succeed.
        if (serviceNames.isEmpty()) {
            serviceNames.add(getString(R.string.schedule_service_default))
        }

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(24, 8, 24, 0)

        // A new service takes the configured time of the first type; an empty time means the
        // service has no time.
        val time = service?.time ?: settings.getServiceTime(serviceNames.first())

        val timeInput = EditText(this)
        timeInput.hint = getString(R.string.schedule_time_hint)
        // With no time the field still shows the morning time, but the checkbox below is checked.
        timeInput.setText(if (time.length == 0) settings.getMorningTime() else time)
        timeInput.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME

        val noTimeBox = CheckBox(this)
        noTimeBox.setText(R.string.schedule_no_time)
        // The listener is set before isChecked, so setting the box to checked for an empty time
        // already goes through it.
        noTimeBox.setOnCheckedChangeListener(TimeToggleListener(1, timeInput))
        noTimeBox.isChecked = time.length == 0

        val serviceSpinner = Spinner(this)
        serviceSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, serviceNames)
        // indexOf gives -1 for a null or unknown type, which falls back to the first entry.
        serviceSpinner.setSelection(serviceNames.indexOf(service?.serviceType).takeIf { it >= 0 } ?: 0)
        // Only a new service follows the spinner with its type's default time; editing keeps the
        // stored time.
        if (service == null) {
            serviceSpinner.onItemSelectedListener = SpinnerSettingsListener(settings, serviceNames, noTimeBox, timeInput)
        }

        val noteInput = EditText(this)
        noteInput.hint = getString(R.string.schedule_note_hint)
        noteInput.setText(service?.note ?: "")

        layout.addView(serviceSpinner)
        layout.addView(timeInput)
        layout.addView(noTimeBox)
        layout.addView(noteInput)

        // The clergy field is shown when enabled in settings or when the service already has one.
        val existingClergy = service?.clergy
        // The field is left out entirely, so later code must handle a null clergyInput.
        val clergyInput: AutoCompleteTextView? =
            if (!settings.prefs.getBoolean("show_clergy", false) && (existingClergy == null || existingClergy.isBlank())) {
                null
            } else {
                AutoCompleteTextView(this).also { view ->
                    view.hint = getString(R.string.schedule_clergy_hint)
                    view.setText(service?.clergy ?: "")
                    // Suggestions appear after one typed character.
                    view.threshold = 1
                    view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    layout.addView(view)
                }
            }
        if (clergyInput != null) {
            lifecycleScope.launch { androidx.lifecycle.ClergyNamesTask(clergyInput, this@ScheduleActivity, null, 7).invoke(this) }
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(if (service == null) R.string.schedule_add_service else R.string.schedule_edit_service)
        builder.setView(layout)
        builder.setNegativeButton(android.R.string.cancel, null)
        // No click listeners here; the show listener receives the dialog and wires its buttons
        // after it is shown.
        builder.setPositiveButton(R.string.schedule_save, null)
        if (service != null) {
            builder.setNeutralButton(R.string.schedule_delete, null)
        }
        val dialog = builder.create()
        dialog.setOnShowListener(
            ServiceEditorShowListener(clergyInput, noTimeBox, timeInput, noteInput, serviceSpinner, dialog, date, this, service)
        )
        dialog.show()
    }

    /**
     * Turns the range into yyyy-MM-dd strings and runs the export in the lifecycle scope, so it
     * stops when the screen is destroyed.
     */
    fun exportSchedule(format: ExportFormat, range: ExportRange, includeEmptyDays: Boolean?) {
        if (!isProUnlocked()) { showProFeatureDialog(); return }
        val dateFrom = formatDate(range.startDate)
        val dateTo   = formatDate(range.endDate)
        lifecycleScope.launch { ScheduleCoroutine(includeEmptyDays, this@ScheduleActivity, format, dateFrom, dateTo, range).invoke(this) }
    }

    fun applyTemplateToMonth(time: String?, rules: List<TemplateRule>) {
        if (!isProUnlocked()) { showProFeatureDialog(); return }
        // The template covers the whole displayed month, from day 1 to its last day.
        val (dateFrom, dateTo) = getMonthDateRange()
        lifecycleScope.launch { androidx.lifecycle.ScopeTask(this@ScheduleActivity, rules, time, dateFrom, dateTo, null, 3).invoke(this) }
    }

    /**
     * Converts HTML to styled text, fetching images through DrawableImageGetter at the given
     * width.
     */
    fun htmlToSpanned(html: String, imageWidth: Float): Spanned {
        val imageGetter = DrawableImageGetter(this, imageWidth, 2)
        // The flag-taking overload exists only from Android N on; older versions use the legacy
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)!!
        }
        return Html.fromHtml(html, imageGetter, null)!!
    }

    /**
     * Computes the month's date strings and today's date and passes them to ScheduleDaysRenderer
     * in the lifecycle scope.
     */
    fun loadMonth() {
        val first = Calendar.getInstance()
        first.set(year, month, 1)
        // The number of days in the month, for example 29 for February in a leap year.
        val lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dateFrom = formatDate(first)
        val last = first.clone() as Calendar
        last.set(Calendar.DAY_OF_MONTH, lastDay)
        val dateTo = formatDate(last)
        val today = formatDate(Calendar.getInstance())
        lifecycleScope.launch { ScheduleDaysRenderer(this@ScheduleActivity, lastDay, first, today, dateFrom, dateTo).render() }
    }

    /**
     * Loads an image from assets and scales it to maxWidth; an IOException or an undecodable
     * stream gives null.
     */
    fun loadImageDrawable(imagePath: String, maxWidth: Float): Drawable? {
        return try {
            assets.open(ResourcePaths.folderFor(imagePath)).use { stream ->
                Drawable.createFromStream(stream, null)?.also { drawable ->
                    // Scale to the requested width, keeping the aspect ratio
                    val scale = maxWidth / drawable.intrinsicWidth
                    // Example: a 48×48 image at maxWidth 9.6 gives scale 0.2 and bounds of 9×9
                    // after truncation.
                    drawable.setBounds(0, 0,
                        (drawable.intrinsicWidth  * scale).toInt(),
                        (drawable.intrinsicHeight * scale).toInt())
                }
            }
        } catch (e: IOException) { null }
    }

    fun getMonthBounds(): ExportRange {
        // clear() resets the time fields, so the bounds start at midnight of the first and last
        // day.
        val first = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        val last  = first.clone() as Calendar
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH))
        val outputTitle = getString(R.string.schedule_month_heading, getMonthTitle(), year)
        // The export file name is the month title in lower case, a space, then the year.
        val fileBaseName = getMonthTitle().lowercase(russianLocale()) + " " + year
        return ExportRange(first, last, outputTitle, fileBaseName)
    }

    /**
     * Only the date strings are needed here, so the time of day left in the calendar does not
     * matter.
     */
    fun getMonthDateRange(): Pair<String, String> {
        val cal = Calendar.getInstance().apply { set(year, month, 1) }
        val last = cal.clone() as Calendar; last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH))
        return Pair(formatDate(cal), formatDate(last))
    }

    /**
     * Months in the database are one-based, so month 0 asks for month 1.
     */
    fun getMonthTitle(): String {
        // Falls back to the locale's standalone month name when the database has none
        val name = preceptDatabase.let { PreceptDatabase.getMonth(month + 1) }.ifBlank {
            val format: DateFormat = SimpleDateFormat("LLLL", russianLocale())
            val cal = Calendar.getInstance()
            cal.set(year, month, 1)
            format.format(cal.time)
        }
        // Only the first letter is raised, since standalone Russian month names come in lower
        // case.
        return name.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(russianLocale()) else it.toString()
        }
    }

    /**
     * The dialog receives the schedule title under "feature_name" so it can name the locked
     * feature.
     */
    fun showProFeatureDialog() {
        val featureName = getString(R.string.schedule_title)
        val dialog = ProFeatureLockedDialog()
        val args = Bundle()
        args.putString("feature_name", featureName)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "ProFeatureLockedDialogFragment")
    }

    /**
     * Finds the day's memory that matches a saint title and uses its sign image and bold flag;
     * without a match the title stays plain.
     */
    fun buildTitle(title: String, dayInfo: DayInfo?, imageWidth: Float): SpannableStringBuilder {
        val memory: DayMemory? = if (dayInfo != null) {
            val memories = dayInfo.memories
            val key = normalizeTitle(title)
            // A blank key would match every memory by prefix, so it matches none.
            if (key.length != 0) {
                // Exact match first, then a match on the first 30 characters
                memories.firstOrNull { normalizeTitle(it.text) == key }
                    ?: memories.firstOrNull { normalizeTitle(it.text).startsWith(key.take(30)) }
            } else {
                null
            }
        } else {
            null
        }
        // The displayed text comes from settings; the match above used the raw title.
        return applyHighlight(
            ScheduleSettings(this).displayTitle(title),
            memory?.sign,
            memory != null && memory.bold,
            imageWidth
        )
    }

    /**
     * Makes the whole text bold if asked, then puts the image in front of it.
     */
    fun applyHighlight(text: String, imagePath: String?, isBold: Boolean, imageWidth: Float): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        if (isBold) {
            // Set before the image is inserted; an exclusive span does not grow at its start, so
            // the image and space stay outside the bold.
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (imagePath != null) {
            val drawable = loadImageDrawable(imagePath, imageWidth)
            if (drawable != null) {
                // The object replacement character carries the ImageSpan; the space separates it
                // from the text.
                builder.insert(0, "\ufffc ")
                builder.setSpan(ImageSpan(drawable, imagePath, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    /**
     * With the all-titles preference off, secondary memories with no served status are dropped;
     * the default shows all.
     */
    fun visibleMemories(dayInfo: DayInfo): ArrayList<DayMemory> {
        val showAll = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("preference_all_title", true)
        val result = ArrayList<DayMemory>()
        for (memory in dayInfo.memories) {
            if (!showAll && memory.secondary && memory.served == ServedStatus.NONE) {
                continue
            }
            result.add(memory)
        }
        return result
    }

    @Throws(IOException::class)
    fun loadDayInfo(preceptId: Int?): DayInfo? {
        if (preceptId == null) return null
        // The file name comes from the static lookup after the lazy database has been built.
        val file = preceptDatabase.let { PreceptDatabase.getFile(preceptId) }
        // A null id or an empty file name gives null, while read failures propagate as
        // IOException.
        return if (file.isNotEmpty()) dayDataSource.loadDay(file) else null
    }

    /** Whether the finished export can still be handed on: the screen is not closing. */
    fun canShare(): Boolean = !isFinishing && !isDestroyed

    /**
     * Called when an export is done but the screen can no longer share it.
     */
    fun onShareUnavailable() {
        Toast.makeText(this, R.string.schedule_share_unavailable, Toast.LENGTH_LONG).show()
    }

    /**
     * Writes the schedule of a period to filesDir/exports/<fileLabel>.pdf or .docx: one row a
     * day with its number, weekday, old-style date, saints and services. Days without services
     * are left out unless includeEmptyDays; with no day left the result is null.
     */
    suspend fun createScheduleFile(
        dateFrom: String, dateTo: String, includeEmptyDays: Boolean, format: ExportFormat, range: ExportRange
    ): File? {
        // Both are loaded once for the whole range and split by date inside the loop.
        val (services, saintsByDate) = loadScheduleData(scheduleRepo, dateFrom, dateTo)
        val settings = ScheduleSettings(this)
        val showClergy = settings.prefs.getBoolean("show_clergy", false)
        val hideSaintsOnEve = settings.prefs.getBoolean("hide_saints_on_eve", false)
        val dayFormat = SimpleDateFormat("d MMMM", russianLocale())
        val rows = ArrayList<DayRender>()
        // Steps the calendar through the range; a null result ends the loop.
        val nextDay = CallbackFunction(4, range)
        var day: Calendar? = range.startDate.clone() as Calendar
        while (day != null) {
            val key = formatDate(day)
            // Services are matched on the same yyyy-MM-dd key as formatDate, then ordered by
            // settings.
            val dayServices = settings.sortServices(ArrayList(services.filter { it.date == key }))
            // Days with no services are skipped unless empty days were requested.
            if (dayServices.isNotEmpty() || includeEmptyDays) {
                // A missing precept gives a null dayInfo, while a failed read throws out of this
                // function.
                val precept = preceptDatabase.let { PreceptDatabase.findIdByDate(day) }
                val dayInfo = loadDayInfo(precept)
                val text = SpannableStringBuilder()
                // On the eve of a feast (only evening services) the saints belong to the next day.
                val eveOnly = dayServices.isNotEmpty() && dayServices.all { settings.isEveningService(it) }
                // hide_saints_on_eve and an evening-only day together leave the saints column
                // empty.
                if (!(hideSaintsOnEve && eveOnly)) {
                    // Saints from the repository come first, one per line; the day's memories are
                    // used only when there are none.
                    val saints = saintsByDate[key].orEmpty()
                    if (saints.isNotEmpty()) {
                        for (saint in saints) {
                            if (text.isNotEmpty()) text.append('\n')
                            text.append(buildTitle(saint.saintText, dayInfo, 9.6f))
                        }
                    } else if (dayInfo != null) {
                        // Main memories are made bold; the others are joined by spaces.
                        val mainMemories = dayInfo.getMainMemories().toSet()
                        for (memory in visibleMemories(dayInfo)) {
                            if (text.isNotEmpty()) text.append(' ')
                            text.append(applyHighlight(settings.hideDates(memory.text), memory.sign, memory in mainMemories, 9.6f))
                        }
                    }
                }
                // Subtracting 13 days gives the old-style date; for example 7 January becomes 25
                // December.
                val oldStyle = day.clone() as Calendar
                oldStyle.add(Calendar.DAY_OF_MONTH, -13)
                // A Sunday or a holiday precept marks the row as a feast, which both writers
                // highlight.
                val feast = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || (precept != null && PreceptDatabase.isHoliday(precept))
                rows.add(DayRender(day.get(Calendar.DAY_OF_MONTH), SimpleDateFormat("EEEE", russianLocale()).format(day.time),
                    dayFormat.format(oldStyle.time), feast, text, dayServices))
            }
            // The old day is replaced, so each pass works on the calendar nextDay returned.
            day = nextDay.invoke(day) as Calendar?
        }
        // Returns null when no day qualified, so no empty file is written.
        if (rows.isEmpty()) return null
        val churchName = settings.prefs.getString("church_name", null).orEmpty()
        // Exports share one folder; the same label and format reuse the same file name.
        val dir = File(filesDir, "exports")
        dir.mkdirs()
        // The file name is the range label plus the format's extension.
        val file = File(dir, range.fileLabel + format.extension)
        if (format == ExportFormat.PDF) {
            // beginPage and the writer share the page number, current page and y cursor through
            // these holders.
            val writer = SchedulePdfWriter(showClergy)
            val document = PdfDocument()
            val pageNumber = Ref.IntRef()
            val page = Ref.ObjectRef<PdfDocument.Page?>()
            val cursor = Ref.FloatRef()
            val subtitle = getString(R.string.schedule_title)
            // The first page is opened before any row, so page.element is set when the first row
            // is drawn.
            SchedulePdfWriter.beginPage(pageNumber, document, page, cursor, writer, range.title, subtitle, churchName)
            for (input in rows) {
                val row = writer.measureRow(input)
                // The footer sits at y=820, so rows end above 800.
                if (cursor.element + row.height > 800f) {
                    SchedulePdfWriter.beginPage(pageNumber, document, page, cursor, writer, range.title, subtitle, churchName)
                }
                // A row that moved to a new page is drawn at the top of that page.
                writer.drawRow(page.element!!.canvas, input, row, cursor.element)
                cursor.element += row.height
            }
            // The last page is closed before the document is written to the file and closed.
            SchedulePdfWriter.finishPage(page, writer, pageNumber, document)
            FileOutputStream(file).use { document.writeTo(it) }
            document.close()
        } else {
            // The column widths add up to the same total either way: 1300+3800+3000+1500 or
            // 1300+3800+4500, both 9600.
            val textWidth = if (showClergy) 3000 else 4500
            val body = StringBuilder()
            if (churchName.isNotBlank()) {
                body.append(DocxWriter.paragraph(DocxWriter.textRun(churchName.uppercase(russianLocale()), 20, false, false, null, false), "center", 0, 0, 0, 0, 0, null, false, 4092))
            }
            body.append(DocxWriter.paragraph(DocxWriter.textRun(range.title, 36, true, false, null, false), "center", 0, 0, 0, 0, 0, null, false, 4092))
            body.append(DocxWriter.paragraph(DocxWriter.textRun(getString(R.string.schedule_title).uppercase(russianLocale()), 22, true, false, "A6322A", false), "center", 0, 240, 0, 0, 0, null, false, 4084))
            // Only horizontal lines between rows are drawn.
            body.append("<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/><w:tblBorders><w:insideH w:val=\"single\" w:sz=\"4\" w:color=\"E7DCC8\"/></w:tblBorders></w:tblPr>")
            // The optional fourth column holds the clergy, matching the cell added per row below.
            body.append("<w:tblGrid><w:gridCol w:w=\"1300\"/><w:gridCol w:w=\"3800\"/><w:gridCol w:w=\"$textWidth\"/>" + (if (showClergy) "<w:gridCol w:w=\"1500\"/>" else "") + "</w:tblGrid>")
            for (input in rows) {
                // The first cell holds the day number, weekday and old-style date; feast days get
                // the accent color also used for service times.
                body.append("<w:tr>").append(TableXml.cellStart(1300, input.bold))
                body.append(DocxWriter.paragraph(DocxWriter.textRun(input.dayOfMonth.toString(), 36, true, false, if (input.bold) "A6322A" else null, false), "center", 0, 0, 0, 0, 0, null, false, 4092))
                body.append(DocxWriter.paragraph(DocxWriter.textRun(input.weekday.uppercase(russianLocale()), 14, true, false, "8A7B6E", false), "center", 0, 0, 0, 0, 0, null, false, 4092))
                body.append(DocxWriter.paragraph(DocxWriter.textRun(input.oldStyleDate, 14, false, true, "8A7B6E", false), "center", 0, 0, 0, 0, 0, null, false, 4092)).append("</w:tc>")
                // Strips the image placeholders that applyHighlight inserted and keeps one line
                // per saint.
                val saintLines = input.saints.toString().replace("\ufffc ", "").split('\n')
                body.append(TableXml.textCell(saintLines.joinToString(LINE_BREAK) { DocxWriter.textRun(it, 19, false, false, null, false) }, 3800))
                body.append(TableXml.cellStart(textWidth, false))
                // One paragraph per service: the bold time, the type and an italic note when
                // present.
                for (service in input.services as List<ScheduledService>) {
                    val runs = DocxWriter.textRun(service.time + "  ", 21, true, false, "A6322A", false) + DocxWriter.textRun(service.serviceType, 21, false, false, null, false) +
                        (if (service.note.isBlank()) "" else DocxWriter.textRun("  " + service.note, 19, false, true, "8A7B6E", false))
                    body.append(DocxWriter.paragraph(runs, null, 0, 0, 0, 0, 0, null, false, 4094))
                }
                // A Word table cell must hold at least one paragraph, so empty days get an empty
                // one.
                if (input.services.isEmpty()) body.append(DocxWriter.paragraph("", null, 0, 0, 0, 0, 0, null, false, 4094))
                body.append("</w:tc>")
                // One clergy line per service, in the same order as the services cell.
                if (showClergy) {
                    val clergy = (input.services as List<ScheduledService>).joinToString(LINE_BREAK) { DocxWriter.textRun(it.clergy, 19, false, true, null, false) }
                    body.append(TableXml.textCell(clergy, 1500))
                }
                body.append("</w:tr>")
            }
            body.append("</w:tbl>")
            // The table body is wrapped into a full .docx at the target path.
            DocxWriter.writeDocument(file, body.toString(), null, 4)
        }
        // The same path is returned for both formats, ready for saving or sharing.
        return file
    }

    companion object {
        /** A line break inside a Word paragraph. */
        const val LINE_BREAK = "<w:r><w:br/></w:r>"

        /**
         * Locale.US keeps ASCII digits, so these strings match the stored service dates.
         */
        @JvmStatic
        fun formatDate(calendar: Calendar): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

        /**
         * Used for month names, weekdays and case changes in the output.
         */
        @JvmStatic
        fun russianLocale(): Locale = Locale("ru", "RU")

        /** Reduces a title to a comparable key: no markup, stress marks or extra spaces, lower case. */
        @JvmStatic
        fun normalizeTitle(text: String): String {
            // Removes the pattern matches, stress marks and image placeholders before spaces are
            // collapsed.
            val cleaned = ScheduleSettings.stripRegex.replace(text, "")
                .replace("\u0301", "")
                .replace(' ', ' ')
                .replace("\ufffc", "")
            // Example: "  Prp.\n  Sergius " becomes "prp. sergius".
            return Regex("\\s+").replace(cleaned, " ").trim().lowercase(russianLocale())
        }
    }
}
