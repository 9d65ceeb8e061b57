package ru.veltavan.ukazaniyaplus.schedule

import a3.DialogBuilder
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import androidx.lifecycle.lifecycleScope
import h4.TimeToggleListener
import i.BaseActivity
import kotlinx.coroutines.launch
import m5.SocialRowBinding
import n1.PreferenceUtils
import app.subscription.ui.ProFeatureLockedDialog
import app.subscription.ui.ResourcePaths
import app.subscription.ui.SubscriptionManager
import app.ui.DialogActionListener
import app.daycard.DrawableImageGetter
import app.schedule.export.ScheduleCoroutine
import app.interpretations.PreceptDatabase
import ru.veltavan.ukazaniyaplus.R
import s2.ScheduleUiHelper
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
import app.schedule.ServedMark
import app.schedule.ServiceEditorShowListener
import app.schedule.SpinnerSettingsListener
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ScheduleActivity : BaseActivity() {

    lateinit var binding: SocialRowBinding

    /**
     * These are lazy, so nothing is opened when onCreate finishes early at the Pro check.
     */
    val lazyScheduleRepo = lazy { ScheduleRepository(this) }
    val lazyMonthNames   = lazy { PreceptDatabase(this) }
    val lazyTemplateRepo = lazy { DayDataSource(this) }
    val uiHelper         = ScheduleUiHelper(this)

    /**
     * This is replaced in onCreate by the intent extra or the current year.
     */
    var year  = 2026
    var month = 0

    val scheduleRepo: ScheduleRepository get() = lazyScheduleRepo.value
    val monthNameSource: PreceptDatabase get() = lazyMonthNames.value
    val templateRepo: DayDataSource get() = lazyTemplateRepo.value

    val isProUnlocked: Boolean get() =
        SubscriptionManager.getInstance(this).isProUnlocked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Pro check runs before the layout is inflated, so a locked user never gets a binding;
        // onRestart repeats the check for the same reason.
        if (!isProUnlocked) {
            Toast.makeText(this, R.string.schedule_pro_required, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // The month extra is 0-based like Calendar.MONTH (0 = January); getMonthTitle adds 1 for
        // the database lookup.
        month = intent.getIntExtra("schedule_month", Calendar.getInstance().get(Calendar.MONTH))
        year  = intent.getIntExtra("schedule_year",  Calendar.getInstance().get(Calendar.YEAR))

        title = getString(R.string.schedule_title)
        binding = SocialRowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.schedule_title_short)
            subtitle = getString(R.string.schedule_title_subtitle)
        }

        binding.tvMonth.text = getString(R.string.schedule_month_heading, getMonthTitle(), year)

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
                if (isProUnlocked) {
                    startActivity(Intent(this, ScheduleSettingsActivity::class.java))
                } else {
                    showProFeatureDialog()
                }
                true
            }
            R.id.action_clear_month -> {
                if (isProUnlocked) {
                    val builder = DialogBuilder(this)
                    builder.params.message = getString(R.string.schedule_clear_month_confirm, getMonthTitle(), year)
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

    override fun onRestart() {
        super.onRestart()
        // Returning from settings or another screen reloads the month, so changes made there show
        // up.
        if (isProUnlocked) loadMonth()
    }

    override fun onSupportNavigateUp() = true.also { finish() }

    /**
     * Locale.US keeps ASCII digits on any device, and yyyy-MM-dd strings sort in date order.
     */
    fun formatDate(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

    fun russianLocale(): Locale = Locale("ru", "RU")

    /** Reduces a title to a comparable key: no markup, stress marks or extra spaces, lower case. */
    fun normalizeTitle(text: String): String {
        // U+FFFC is the placeholder applyHighlight puts before images, so a title that already has
        // an image still matches its plain form.
        val cleaned = ScheduleSettings.stripRegex.replace(text, "")
            .replace("\u0301", "")
            .replace(' ', ' ')
            .replace("\ufffc", "")
        // For example, "  Святи́тель   Николай " becomes "святитель николай".
        return Regex("\\s+").replace(cleaned, " ").trim().lowercase(russianLocale())
    }

    fun showServiceDialog(date: String, service: ScheduledService?) {
        if (!isProUnlocked) { showProFeatureDialog(); return }
        val settings = ScheduleSettings(this)
        // A type that was removed from settings is still offered, and it goes first so an edited
        // service keeps its own type.
        val serviceNames = settings.serviceTypes().map { it.name }.toMutableList()
        if (service != null) {
            val typeName = service.serviceTypeName
            if (typeName != null && !serviceNames.contains(typeName)) {
                serviceNames.add(0, typeName)
            }
        }
        // A default name keeps the spinner from being empty, so first() below cannot throw.
        if (serviceNames.isEmpty()) {
            serviceNames.add(getString(R.string.schedule_service_default))
        }

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(24, 8, 24, 0)

        val time = service?.time ?: settings.defaultTimeFor(serviceNames.first())

        val timeInput = EditText(this)
        timeInput.hint = getString(R.string.schedule_time_hint)
        // An empty time means "no time", so the field falls back to the default time and the box
        // below is checked.
        timeInput.setText(if (time.length == 0) settings.defaultTime() else time)
        timeInput.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME

        val noTimeBox = CheckBox(this)
        noTimeBox.setText(R.string.schedule_no_time)
        noTimeBox.setOnCheckedChangeListener(TimeToggleListener(1, timeInput))
        // The listener is attached before this, so an initial checked state also passes through
        // it.
        noTimeBox.isChecked = time.length == 0

        val serviceSpinner = Spinner(this)
        serviceSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, serviceNames)
        // A new service has no type name, so indexOf gives -1 and the first entry is selected.
        serviceSpinner.setSelection(serviceNames.indexOf(service?.serviceTypeName).takeIf { it >= 0 } ?: 0)
        if (service == null) {
            // Settings-driven updates from the spinner are attached only when adding a service.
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
        val existingClergy = service?.addedBy
        val clergyInput: AutoCompleteTextView? =
            if (!settings.prefs.getBoolean("show_clergy", false) && (existingClergy == null || existingClergy.isBlank())) {
                null
            } else {
                AutoCompleteTextView(this).also { view ->
                    view.hint = getString(R.string.schedule_clergy_hint)
                    view.setText(service?.addedBy ?: "")
                    view.threshold = 1
                    view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    layout.addView(view)
                }
            }
        if (clergyInput != null) {
            lifecycleScope.launch(block = androidx.lifecycle.k0_2(clergyInput, this, null, 7))
        }

        val builder = DialogBuilder(this)
        val params = builder.params
        params.title = getString(if (service == null) R.string.schedule_add_service else R.string.schedule_edit_service)
        params.view = layout
        builder.setNegativeButton(android.R.string.cancel, null)
        // Save has no listener here; ServiceEditorShowListener, which receives the dialog, handles
        // it once the dialog is shown.
        builder.setPositiveButton(R.string.schedule_save, null)
        if (service != null) {
            // Delete is offered only when editing an existing service.
            params.neutralButtonText = params.context.getText(R.string.schedule_delete)
        }
        val dialog = builder.create()
        dialog.setOnShowListener(
            ServiceEditorShowListener(clergyInput, noTimeBox, timeInput, noteInput, serviceSpinner, dialog, date, this, service)
        )
        dialog.show()
    }

    fun saveEntries(format: ExportFormat, monthBounds: ExportRange, tableVariant: Boolean?) {
        if (!isProUnlocked) { showProFeatureDialog(); return }
        val dateFrom = formatDate(monthBounds.first)
        val dateTo   = formatDate(monthBounds.last)
        lifecycleScope.launch(block = ScheduleCoroutine(tableVariant, this, format, dateFrom, dateTo, monthBounds, null))
    }

    fun applyTemplateToMonth(month: String, times: List<String>) {
        if (!isProUnlocked) { showProFeatureDialog(); return }
        val (dateFrom, dateTo) = getMonthDateRange()
        lifecycleScope.launch(block = androidx.lifecycle.n0(this, times, month, dateFrom, dateTo, null, 3))
    }

    fun htmlToSpanned(html: String, imageWidth: Float): Spanned {
        val imageGetter = DrawableImageGetter(this, imageWidth, 2)
        // The flags overload of fromHtml exists from API 24; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, 0, imageGetter, null)!!
        }
        return Html.fromHtml(html, imageGetter, null)!!
    }

    fun loadMonth() {
        val first = Calendar.getInstance()
        first.set(year, month, 1)
        // This is taken after day 1 is set, so it belongs to the chosen month: February 2026 gives
        // 28 and the range 2026-02-01 to 2026-02-28.
        val lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dateFrom = formatDate(first)
        val last = first.clone() as Calendar
        last.set(Calendar.DAY_OF_MONTH, lastDay)
        val dateTo = formatDate(last)
        val today = formatDate(Calendar.getInstance())
        lifecycleScope.launch(block = ScheduleDaysRenderer(this, lastDay, first, today, dateFrom, dateTo, null))
    }

    fun loadImageDrawable(imagePath: String, maxWidth: Float): Drawable? {
        return try {
            assets.open(ResourcePaths.folderFor(imagePath)).use { stream ->
                Drawable.createFromStream(stream, null)?.also { drawable ->
                    // Scale to the requested width, keeping the aspect ratio
                    val scale = maxWidth / drawable.intrinsicWidth
                    drawable.setBounds(0, 0,
                        (drawable.intrinsicWidth  * scale).toInt(),
                        (drawable.intrinsicHeight * scale).toInt())
                }
            }
        } catch (e: IOException) { null }
    }

    fun getMonthBounds(): ExportRange {
        // clear() drops the time of day, so both bounds fall at midnight.
        val first = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        val last  = first.clone() as Calendar
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH))
        val outputTitle = getString(R.string.schedule_month_heading, getMonthTitle(), year)
        // For example, "январь 2026".
        val fileBaseName = getMonthTitle().lowercase(russianLocale()) + " " + year
        return ExportRange(first, last, outputTitle, fileBaseName)
    }

    fun getMonthDateRange(): Pair<String, String> {
        val cal = Calendar.getInstance().apply { set(year, month, 1) }
        val last = cal.clone() as Calendar; last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH))
        return Pair(formatDate(cal), formatDate(last))
    }

    fun getMonthTitle(): String {
        // Falls back to the locale's standalone month name when the database has none
        val name = monthNameSource.monthName(month + 1).ifBlank {
            val format: DateFormat = SimpleDateFormat("LLLL", russianLocale())
            val cal = Calendar.getInstance()
            cal.set(year, month, 1)
            format.format(cal.time)
        }
        // For example, "январь" becomes "Январь".
        return name.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(russianLocale()) else it.toString()
        }
    }

    fun showProFeatureDialog() {
        val featureName = getString(R.string.schedule_title)
        val dialog = ProFeatureLockedDialog()
        val args = Bundle()
        args.putString("feature_name", featureName)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "ProFeatureLockedDialogFragment")
    }

    fun buildTitle(title: String, dayInfo: DayInfo?, imageWidth: Float): SpannableStringBuilder {
        val memory: DayMemory? = if (dayInfo != null) {
            val memories = dayInfo.memories
            val key = normalizeTitle(title)
            // An empty key would match every title through startsWith(""), so no memory is looked
            // up.
            if (key.length != 0) {
                // Exact match first, then a match on the first 30 characters
                memories.firstOrNull { normalizeTitle(it.title) == key }
                    ?: memories.firstOrNull { normalizeTitle(it.title).startsWith(key.take(30)) }
            } else {
                null
            }
        } else {
            null
        }
        return applyHighlight(
            ScheduleSettings(this).displayTitle(title),
            memory?.imagePath,
            memory != null && memory.isBold,
            imageWidth
        )
    }

    fun applyHighlight(text: String, imagePath: String?, isBold: Boolean, imageWidth: Float): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        if (isBold) {
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (imagePath != null) {
            val drawable = loadImageDrawable(imagePath, imageWidth)
            if (drawable != null) {
                // The bold span was set first with an exclusive start, so the inserted image and
                // space are not bold.
                builder.insert(0, "\ufffc ")
                builder.setSpan(ImageSpan(drawable, imagePath, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    fun visibleMemories(dayInfo: DayInfo): ArrayList<DayMemory> {
        val showAll = getSharedPreferences(PreferenceUtils.defaultPreferencesName(this), 0)
            .getBoolean("preference_all_title", true)
        val result = ArrayList<DayMemory>()
        for (memory in dayInfo.memories) {
            // Minor memories with no rank are hidden only when the preference is off; it defaults
            // to showing all.
            if (!showAll && memory.isMinor && memory.rank == ServedMark.NONE) {
                continue
            }
            result.add(memory)
        }
        return result
    }

    @Throws(IOException::class)
    fun loadSchedule(month: Int?): DayInfo? {
        if (month == null) return null
        val str = monthNameSource.monthString(month)
        // A null month or an empty month string gives null, while read failures propagate as
        // IOException.
        return if (str.isNotEmpty()) templateRepo.getMonthSchedule(str) else null
    }

}
