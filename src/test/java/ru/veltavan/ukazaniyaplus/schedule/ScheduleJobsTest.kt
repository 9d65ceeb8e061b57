/*
 * Drives the schedule feature end to end under Robolectric. Each test opens a ScheduleActivity or
 * ScheduleSettingsActivity through a helper. The helper first confirms that the licence check
 * finishes a set-up instance, then builds a second, never-created instance and runs the guarded
 * jobs on it directly. Services and saints go through the activity's scheduleRepo, which writes
 * monthly_schedule.db; closeDatabase closes that connection after each test and clears the
 * repository's shared instance. Exports are produced by ScheduleCoroutine into the files directory
 * and read back as DOCX XML or PDF text, so settings written on the settings screen are checked in
 * what the export draws.
 */
package ru.veltavan.ukazaniyaplus.schedule

import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.BackgroundTask
import androidx.lifecycle.ResultTask
import androidx.lifecycle.ScopeTask
import app.interpretations.PreceptDatabase
import app.schedule.ExportFormat
import app.schedule.SaintDialogClickListener
import app.schedule.SaveEventClickListener
import app.schedule.ScheduleButtonListener
import app.schedule.ScheduleRepository
import app.schedule.ScheduleSettings
import app.schedule.ScheduleSyncTask
import app.schedule.ScheduledService
import app.schedule.SelectedSaint
import app.schedule.TemplateRule
import app.schedule.export.ScheduleCoroutine
import app.schedule.loadScheduleData
import app.schedule.saveAndDismiss
import app.ui.DialogActionListener
import common.SettingRow
import databinding.ActivityScheduleSettingsBinding
import java.io.File
import java.util.Calendar
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.databinding.DialogQuickFillBinding
import ru.veltavan.ukazaniyaplus.databinding.ItemScheduleSettingBinding

/**
 * The schedule's jobs. Both screens are PRO screens and the licence stays in force: onCreate's
 * check refuses and finishes, so each test starts the code that the checks guard on the attached
 * screen (month and year from its extras), as the check would after a yes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ScheduleJobsTest {
    /**
     * A getter, so each access asks Robolectric for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * from and to bound January 2026, the month that screen() opens (schedule_month 0,
     * schedule_year 2026), and are the range every query back through getServicesBetween uses.
     */
    private val from = "2026-01-01"
    private val to = "2026-01-31"

    /**
     * Runs after each test and is also called mid-test by the migration test; the ?. chain makes
     * it do nothing when no repository, dao or database exists.
     */
    @After
    fun closeDatabase() {
        ScheduleRepository.instance?.dao?.db?.close()
        // Cleared after closing, so the closed connection is not left in the shared instance.
        ScheduleRepository.instance = null
    }

    /**
     * The first instance goes through setup(), and its check must finish it and toast
     * schedule_pro_required, which shows the guard holds.
     */
    private fun screen(): ScheduleActivity {
        val intent = Intent(app, ScheduleActivity::class.java).putExtra("schedule_month", 0).putExtra("schedule_year", 2026)
        val refused = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
        assertTrue(refused.isFinishing)
        assertEquals(app.getString(R.string.schedule_pro_required), ShadowToast.getTextOfLatestToast())
        // This instance is only built, never created, so onCreate and its check do not run; month
        // and year are copied from the same extras, as onCreate would do after a yes, and the -1
        // defaults are not reached with this intent.
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).get()
        activity.month = intent.getIntExtra("schedule_month", -1)
        activity.year = intent.getIntExtra("schedule_year", -1)
        return activity
    }

    /** Stands for the dialog that the guarded code shows (the editor, the picker). */
    private fun shownDialog(activity: ScheduleActivity) =
        AlertDialog.Builder(activity).setMessage("?").create().also { it.show() }

    /**
     * The cast throws if no dialog has been shown or the latest one is not an appcompat
     * AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Depth-first, pre-order search. It returns the view itself if it has the wanted class,
     * otherwise the first match among the children in child order, or null. In a dialog's decor
     * view it yields the first EditText met while walking down.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * A DOCX file is a zip archive; the body text and tables sit in the word/document.xml entry,
     * which is read whole and decoded as UTF-8 so the Cyrillic text can be searched with contains.
     */
    private fun docx(file: File) =
        ZipFile(file).use { zip -> zip.getInputStream(zip.getEntry("word/document.xml")).readBytes().toString(Charsets.UTF_8) }

    /** The table's grid stands right after its properties, one column a cell of a row, with the cells' widths. */
    private fun assertTableGrid(xml: String, columns: Int) {
        // Requires the grid to come directly between the table properties and the first row; the
        // !! fails the test if that order is broken, and the lazy .*? stops at the first closing
        // tblGrid.
        val grid = Regex("</w:tblPr><w:tblGrid>(.*?)</w:tblGrid><w:tr>").find(xml)!!.groupValues[1]
        // Only the first row is read. Its cell widths must equal the grid's column widths one for
        // one and in order: three gridCol widths a, b, c need cells of a, b, c.
        val row = xml.substringAfter("<w:tr>").substringBefore("</w:tr>")
        val widths = Regex("<w:gridCol w:w=\"(\\d+)\"/>").findAll(grid).map { it.groupValues[1] }.toList()
        assertEquals(Regex("<w:tcW w:w=\"(\\d+)\"").findAll(row).map { it.groupValues[1] }.toList(), widths)
        assertEquals(columns, widths.size)
    }

    /**
     * Runs the export job in the caller's scope for the screen's current month, passing the bounds
     * both as formatted dates and as the range object. It returns the expected path,
     * filesDir/exports/ plus the range's file label and the format's extension, without checking
     * that the file exists.
     */
    private suspend fun CoroutineScope.export(activity: ScheduleActivity, format: ExportFormat): File {
        val range = activity.getMonthBounds()
        ScheduleCoroutine(null, activity, format, ScheduleActivity.formatDate(range.startDate), ScheduleActivity.formatDate(range.endDate), range).invoke(this)
        return File(activity.filesDir, "exports/" + range.fileLabel + format.extension)
    }

    @Test
    fun serviceIsAddedEditedAndRemoved() = runBlocking {
        val activity = screen()
        val types = ArrayList(ScheduleSettings(activity).getServiceTypes().map { it.name })
        val spinner = Spinner(activity)
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, types)
        // indexOf gives -1 for a missing name, so this relies on Литургия and Молебен being among
        // the default service types.
        spinner.setSelection(types.indexOf("Литургия"))
        // The padding spaces check that note and clergy are stored trimmed, as the expected row
        // below shows.
        val note = EditText(activity).apply { setText("  престольный праздник ") }
        val clergy = AutoCompleteTextView(activity).apply { setText(" о. Иоанн ") }

        // Save with a wrong time: the field shows the error, the dialog stays, nothing is stored.
        val time = EditText(activity).apply { setText("25:70") }
        val refused = shownDialog(activity)
        SaveEventClickListener(clergy, CheckBox(activity), time, note, spinner, refused, "2026-01-07", activity, null).onClick(null)
        assertEquals(activity.getString(R.string.schedule_time_hint), time.error.toString())
        assertTrue(refused.isShowing)

        val added = shownDialog(activity)
        // Called with null for the existing service, so a new row is inserted, and with the clergy
        // field, so its text is stored.
        activity.saveAndDismiss(added, null, "2026-01-07", "09:30", spinner, note, clergy)
        assertFalse(added.isShowing)
        // Confirms the repository stores into monthly_schedule.db, the same file the migration
        // test prepares by hand.
        assertTrue(app.getDatabasePath("monthly_schedule.db").isFile)
        // single() fails unless exactly one service lies in January, so saving made no duplicate
        // row.
        val saved = activity.scheduleRepo.getServicesBetween(from, to).single()
        // The id is taken from the stored row, whatever the database assigned; note and clergy
        // come back trimmed.
        assertEquals(ScheduledService(saved.serviceId, "2026-01-07", "09:30", "Литургия", "престольный праздник", "о. Иоанн"), saved)

        // Edited without the clergy field: same row, the clergy stays.
        spinner.setSelection(types.indexOf("Молебен"))
        note.setText("")
        // Passing the saved service makes this an update of the same id. An empty time is accepted
        // and stored as an empty string, and the blank note replaces the old one.
        activity.saveAndDismiss(shownDialog(activity), saved, "2026-01-07", "", spinner, note, null)
        assertEquals(listOf(ScheduledService(saved.serviceId, "2026-01-07", "", "Молебен", "", "о. Иоанн")),
            activity.scheduleRepo.getServicesBetween(from, to))

        val removed = shownDialog(activity)
        // The delete job runs in this coroutine's scope and must close its dialog and leave
        // January empty.
        BackgroundTask(removed, activity, saved, null, 8).invoke(this)
        assertFalse(removed.isShowing)
        assertTrue(activity.scheduleRepo.getServicesBetween(from, to).isEmpty())
    }

    @Test
    fun saintsAreChosenForADayAndRemoved() = runBlocking {
        val activity = screen()
        // clear() drops the current time and all fields before the date is set, so the lookup sees
        // midnight of 7 January 2026 (month 0 is January).
        val jan7 = Calendar.getInstance().apply { clear(); set(2026, 0, 7) }
        // loadDayInfo must find a day for 7 January or the !! fails the test; that day's memories
        // are the list handed to the saint job.
        val day = activity.loadDayInfo(activity.preceptDatabase.let { PreceptDatabase.findIdByDate(jan7) })!!
        // The one chosen in the picker plus the feast it pins, in the day's order.
        val dialog = shownDialog(activity)
        // invoke(null) runs the job without a coroutine scope; afterwards its dialog must be
        // closed and the saved toast shown.
        ResultTask(dialog, activity, ArrayList(day.memories), "2026-01-07", null, 5).invoke(null)
        assertFalse(dialog.isShowing)
        assertEquals(app.getString(R.string.schedule_saint_saved), ShadowToast.getTextOfLatestToast())
        // The second part of the loaded pair maps a date string to that day's chosen saints.
        val saints = loadScheduleData(activity.scheduleRepo, from, to).second["2026-01-07"]!!
        assertEquals(listOf("Рождество Христово", "Память святых 25 декабря (по ст. ст.)"), saints.map { it.saintText })

        // Syncing the first chosen entry removes it, leaving only the second for the day.
        ScheduleSyncTask(activity, saints[0]).sync()
        assertEquals(listOf(saints[1]), loadScheduleData(activity.scheduleRepo, from, to).second["2026-01-07"])
    }

    @Test
    fun templatesAndQuickFillFillTheMonthAndClearingEmptiesIt() = runBlocking {
        val activity = screen()
        // Templates are read by position: the second holds the Sundays rules and the third the
        // polyeleos rules, which the counts below depend on.
        val templates = ScheduleSettings(activity).getTemplates()
        // Sundays: the vigil on Saturdays at the evening time, the liturgy on Sundays at the morning time.
        ScopeTask(activity, templates[1].rules, null, from, to, null, 3).invoke(this)
        // Nine rows in January 2026: vigils on the five Saturdays (3, 10, 17, 24 and 31) and
        // liturgies on the four Sundays (4, 11, 18 and 25).
        assertEquals(app.getString(R.string.schedule_fill_done, 9), ShadowToast.getTextOfLatestToast())
        // The same template run again adds nothing, because services already present are skipped,
        // and the toast switches to schedule_fill_nothing.
        ScopeTask(activity, templates[1].rules, null, from, to, null, 3).invoke(this)
        assertEquals(app.getString(R.string.schedule_fill_nothing), ShadowToast.getTextOfLatestToast())
        // Polyeleos and higher, by the day's sign; the vigil goes on the eve (6 January for Christmas).
        ScopeTask(activity, templates[2].rules, null, from, to, null, 3).invoke(this)
        // Twelve new rows, among them the vigil on 6 January at 17:00 and the liturgy on 7 January
        // at 08:00 checked below.
        assertEquals(app.getString(R.string.schedule_fill_done, 12), ShadowToast.getTextOfLatestToast())
        // Quick fill: one weekday (Wednesday) with the time typed in the dialog.
        ScopeTask(activity, listOf(TemplateRule(Calendar.WEDNESDAY, null, "Молебен", false, 26)), "07:30", from, to, null, 3).invoke(this)
        val services = activity.scheduleRepo.getServicesBetween(from, to).map { "${it.date} ${it.time} ${it.serviceType}" }
        // 25 = 9 from the Sundays template + 12 from the polyeleos template + 4 Wednesdays (7, 14,
        // 21 and 28 January); the moleben on 7 January is added beside that day's liturgy, so
        // different types on one date do not block each other.
        assertEquals(25, services.size)
        assertTrue(services.containsAll(listOf("2026-01-03 17:00 Всенощное бдение", "2026-01-04 08:00 Литургия",
            "2026-01-06 17:00 Всенощное бдение", "2026-01-07 08:00 Литургия", "2026-01-07 07:30 Молебен", "2026-01-28 07:30 Молебен")))

        // The quick-fill dialog keeps a wrong time for correction.
        val quick = DialogQuickFillBinding.inflate(activity.layoutInflater)
        quick.spinnerWeekday.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, ScheduleSettings.weekdayNames)
        quick.spinnerType.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, listOf("Молебен"))
        // 7:75 has minute 75, so the listener must put the time hint on the field and keep the
        // dialog open.
        quick.etTime.setText("7:75")
        val dialog = shownDialog(activity)
        SaintDialogClickListener(dialog, arrayListOf("Молебен"), activity, quick).onClick(null)
        assertEquals(activity.getString(R.string.schedule_time_hint), quick.etTime.error.toString())
        assertTrue(dialog.isShowing)

        // Clear the month (the confirm dialog's delete button).
        DialogActionListener(3, activity).onClick(null, DialogInterface.BUTTON_POSITIVE)
        // Polls up to 200 rounds of draining the main looper and sleeping 10 ms, about two
        // seconds, stopping as soon as January is empty; the assertion after the loop fails if
        // that was not enough.
        for (i in 0 until 200) {
            if (activity.scheduleRepo.getServicesBetween(from, to).isEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(activity.scheduleRepo.getServicesBetween(from, to).isEmpty())
    }

    @Test
    fun docxExportOfTheMonthHoldsItsServices() = runBlocking {
        val activity = screen()
        // Four services on two days, saved out of time order, so the export has to sort them
        // itself.
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-06", "17:00", "Всенощное бдение", "", ""))
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-07", "17:30", "Вечернее богослужение", "", ""))
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-07", "", "Молебен", "", ""))
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-07", "08:30", "Литургия", "ранняя", ""))
        val xml = docx(export(activity, ExportFormat.DOCX))
        // Christmas and the month heading are in no saved row, so the export must add them from
        // the calendar.
        for (text in listOf("17:00", "Всенощное бдение", "ранняя", "Рождество Христово", "Январь 2026")) {
            assertTrue(text, xml.contains(text))
        }
        // Exactly two table rows, for 6 and 7 January: days without services get none, and the
        // three services of 7 January share one row.
        assertEquals("one row a day with services", 2, Regex("<w:tr>").findAll(xml).count())
        // Three columns with default settings; the settings test expects four once show_clergy is
        // on.
        assertTableGrid(xml, 3)
        // morning before evening, timed before untimed
        val order = listOf("08:30", "Молебен", "17:30").map { xml.indexOf(it) }
        assertEquals(order.sorted(), order)
        // handed on for saving or sharing
        assertEquals(app.getString(R.string.save_or_share_save), latestDialog().listView.adapter.getItem(0))

        // A period without services offers a calendar with empty days instead.
        activity.month = 1
        export(activity, ExportFormat.DOCX)
        assertEquals(app.getString(R.string.schedule_print_calendar_confirm),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * Follows the same pattern as screen(). The set-up instance must finish at its check; a
     * second, never-created instance is wired by hand with layout, settings and binding, plus the
     * add-template listener, and bindSettings then fills the rows. The binding constructor takes
     * its views by position, so their order must match its parameters.
     */
    private fun settingsScreen(): ScheduleSettingsActivity {
        val settings = Robolectric.buildActivity(ScheduleSettingsActivity::class.java).setup().get()
        assertTrue(settings.isFinishing)
        val screen = Robolectric.buildActivity(ScheduleSettingsActivity::class.java).get()
        // What onCreate does behind its check.
        val root = screen.layoutInflater.inflate(R.layout.activity_schedule_settings, null) as FrameLayout
        // Rows with a hint text are bound as ItemScheduleSettingBinding, switch rows through
        // SettingRow.
        fun row(id: Int) = ItemScheduleSettingBinding.bind(root.findViewById(id))
        fun switch(id: Int) = SettingRow.bind(root.findViewById(id))
        screen.settings = ScheduleSettings(screen)
        screen.binding = ActivityScheduleSettingsBinding(root, root.findViewById(R.id.btnAddServiceType), root.findViewById(R.id.btnAddTemplate),
            root.findViewById(R.id.llServiceTypes), root.findViewById(R.id.llTemplates), row(R.id.rowChurchName), row(R.id.rowEvening),
            switch(R.id.rowHideDates), switch(R.id.rowHideSaintsOnEve), switch(R.id.rowIncludeEmptyDays), row(R.id.rowMorning), switch(R.id.rowShowClergy))
        screen.setContentView(root)
        // Only the add-template button gets a listener here; the rows clicked in the tests get
        // theirs from bindSettings.
        screen.binding.btnAddTemplate.setOnClickListener(ScheduleButtonListener(screen, 1))
        screen.bindSettings()
        return screen
    }

    @Test
    fun settingsScreenWritesWhatTheExportReads() = runBlocking {
        val screen = settingsScreen()
        screen.binding.rowChurchName.root.performClick()
        val dialog = latestDialog()
        // The church name dialog's text field is found by walking its decor view; the padded name
        // must come back trimmed.
        find(dialog.window!!.decorView, EditText::class.java)!!.setText("  Храм святителя Николая ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets work posted by the dialog's button run before anything is read back.
        shadowOf(Looper.getMainLooper()).idle()
        // Each click toggles a switch row; both options must end up true in the preferences
        // checked below.
        screen.binding.rowHideSaintsOnEve.root.performClick()
        screen.binding.rowShowClergy.root.performClick()
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs = app.getSharedPreferences("schedule_settings", 0)
        assertEquals("Храм святителя Николая", prefs.getString("church_name", null))
        assertEquals("Храм святителя Николая", screen.binding.rowChurchName.tvHint.text.toString())
        assertTrue(prefs.getBoolean("hide_saints_on_eve", false) && prefs.getBoolean("show_clergy", false))

        // A service type renamed with its own time: a name of another type is refused; the templates follow.
        screen.binding.serviceTypes.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val type = latestDialog()
        val name = type.findViewById<EditText>(R.id.etName)!!
        assertEquals("Всенощное бдение", name.text.toString())
        // Lower-case литургия is refused as an existing name, so the comparison with Литургия
        // ignores case.
        name.setText("литургия")
        type.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(app.getString(R.string.schedule_service_type_exists), name.error.toString())
        name.setText("Бдение")
        type.findViewById<RadioButton>(R.id.rbStartCustom)!!.isChecked = true
        // Written with a dot, the time must still be stored as 18:00.
        type.findViewById<EditText>(R.id.etStartTime)!!.setText("18.00")
        type.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(type.isShowing)
        assertEquals("18:00", screen.settings.getServiceTime("Бдение"))
        // The second template keeps its rule order and only the renamed type changes.
        assertEquals(listOf("Бдение", "Литургия"), screen.settings.getTemplates()[1].rules.map { it.serviceType })

        // The export screen opens after the settings are written, so its export reads the church
        // name, clergy and eve options set above.
        val activity = screen()
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-06", "17:00", "Всенощное бдение", "", ""))
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-07", "08:00", "Литургия", "", "о. Пётр"))
        // The saint goes straight into the dao for 6 January, a day that has only an evening
        // service here.
        activity.scheduleRepo.dao.insert(SelectedSaint(0, "2026-01-06", "Навечерие Рождества"))
        val xml = docx(export(activity, ExportFormat.DOCX))
        // Upper case in the export, though stored as typed.
        assertTrue(xml.contains("ХРАМ СВЯТИТЕЛЯ НИКОЛАЯ"))
        assertTrue(xml.contains("о. Пётр"))
        // Four columns now that show_clergy is on, against three in the default export test.
        assertTableGrid(xml, 4)
        assertTrue(xml.contains("Рождество Христово"))
        assertFalse("saints of an eve with evening services only are hidden", xml.contains("Навечерие"))
    }

    @Test
    fun databasesOfVersionsOneAndTwoOpenAtFourWithTheirData() = runBlocking {
        // A version 1 database is built by hand: services without a clergy column, holding one
        // row.
        val path = app.getDatabasePath("monthly_schedule.db")
        path.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE scheduled_services (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, serviceType TEXT NOT NULL, note TEXT NOT NULL)")
            db.execSQL("INSERT INTO scheduled_services (date, time, serviceType, note) VALUES ('2026-01-07', '09:00', 'Литургия', 'праздник')")
            // The stored user_version decides which upgrade steps run when the repository opens
            // the file.
            db.version = 1
        }
        var activity = screen()
        // The row keeps id 1 and gains an empty clergy value; the opened database must then report
        // version 4.
        assertEquals(listOf(ScheduledService(1, "2026-01-07", "09:00", "Литургия", "праздник", "")), activity.scheduleRepo.getServicesBetween(from, to))
        assertEquals(4, activity.scheduleRepo.dao.db.openHelper.readableDatabase.version)
        // Closed before the file is deleted and rebuilt, so the next screen opens the new version
        // 2 file instead of reusing the upgraded connection.
        closeDatabase()

        // Version 2 kept one saint a day in selected_saints; version 3 moved them to day_saints.
        app.deleteDatabase("monthly_schedule.db")
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE scheduled_services (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, serviceType TEXT NOT NULL, note TEXT NOT NULL)")
            db.execSQL("CREATE INDEX index_scheduled_services_date_time ON scheduled_services (date, time)")
            // In version 2 the date is the primary key, so a day holds at most one saint.
            db.execSQL("CREATE TABLE selected_saints (date TEXT NOT NULL, saintText TEXT NOT NULL, PRIMARY KEY(date))")
            db.execSQL("INSERT INTO selected_saints VALUES ('2026-01-07', 'Рождество Христово')")
            db.version = 2
        }
        activity = screen()
        val saints = loadScheduleData(activity.scheduleRepo, from, to).second
        // The version 2 saint must load as 7 January's only saint after the upgrade.
        assertEquals(listOf("Рождество Христово"), saints["2026-01-07"]!!.map { it.saintText })
    }

    @Test
    fun pdfExportPagesTheMonth() = runBlocking {
        val activity = screen()
        // commit() writes synchronously, so the export already sees the church name.
        app.getSharedPreferences("schedule_settings", 0).edit().putString("church_name", "Храм").commit()
        // Two services on each of the 31 days, 62 in all, inserted in one batch: enough to need
        // more than one page.
        val services = (1..31).flatMap { d ->
            val date = "2026-01-%02d".format(d)
            listOf(ScheduledService(0, date, "08:00", "Литургия", "", ""), ScheduledService(0, date, "17:00", "Вечерня", "", ""))
        }
        activity.scheduleRepo.dao.insertAll(services)
        val file = export(activity, ExportFormat.PDF)
        // the texts drawn on each page, as comment lines of its content stream
        val pages = Regex("stream\n((?:% .*\n)+)").findAll(file.readText())
            .map { page -> page.groupValues[1].lines().joinToString("\n") { it.removePrefix("% ") } }.toList()
        assertTrue(pages.size > 1)
        // The church name is drawn upper-cased as the first line of the first page.
        assertEquals("ХРАМ", pages[0].lines()[0])
        // Every page carries its own number as "— n —", counting from 1.
        pages.forEachIndexed { i, page -> assertTrue(page.contains("— ${i + 1} —")) }
        val drawn = pages.joinToString("\n").lines()
        // The only lines that parse as integers are the day numbers 1 to 31, in order and each
        // drawn once across all pages.
        assertEquals((1..31).map { it.toString() }, drawn.filter { it.toIntOrNull() != null })
        // 62 = 31 days × 2 times, so no service is dropped or repeated at a page break.
        assertEquals(62, drawn.count { it == "08:00" || it == "17:00" })
        assertEquals(app.getString(R.string.save_or_share_save), latestDialog().listView.adapter.getItem(0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pdfExportOfTwoServicesIsWrittenInNativeGraphics() = runBlocking {
        val activity = screen()
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-07", "08:30", "Литургия", "", ""))
        activity.scheduleRepo.save(ScheduledService(0, "2026-01-19", "17:00", "Всенощное бдение", "", ""))
        val file = export(activity, ExportFormat.PDF)
        assertEquals("%PDF", file.readText().take(4))
        assertEquals(app.getString(R.string.save_or_share_save), latestDialog().listView.adapter.getItem(0))
    }

    @Test
    fun templateIsMadeOfItsRulesAndNeedsANameAndARule() {
        val screen = settingsScreen()
        screen.binding.btnAddTemplate.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val template = latestDialog()
        val name = template.findViewById<EditText>(R.id.etName)!!
        // Saving with an empty name must mark the name field with schedule_name_required.
        template.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(app.getString(R.string.schedule_name_required), name.error.toString())
        name.setText("Пятничный молебен")
        // With a name but no rules, saving is refused with a toast, and the dialog must stay open
        // for the rule added next.
        template.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(app.getString(R.string.schedule_template_no_rules), ShadowToast.getTextOfLatestToast())

        template.findViewById<View>(R.id.btnAddRule)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rule = latestDialog()
        rule.findViewById<RadioButton>(R.id.rbWeekday)!!.isChecked = true
        // Position 4 of the weekday spinner must give Calendar.FRIDAY, as the saved rule shows;
        // the service type is left at its first entry.
        rule.findViewById<Spinner>(R.id.spinnerWeekday)!!.setSelection(4)
        rule.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the rule dialog adds exactly one row to the template's rule list.
        assertEquals(1, template.findViewById<ViewGroup>(R.id.llRules)!!.childCount)
        template.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(template.isShowing)
        val saved = screen.settings.getTemplates().last()
        assertEquals("Пятничный молебен", saved.name)
        assertEquals(listOf(Calendar.FRIDAY), saved.rules.map { it.weekday })
        // A rule whose type was not chosen takes the first configured service type.
        assertEquals(screen.settings.getServiceTypes()[0].name, saved.rules[0].serviceType)
    }
}
