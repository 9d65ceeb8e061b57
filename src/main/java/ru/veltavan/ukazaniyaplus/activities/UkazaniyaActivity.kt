/*
 * Shows the precept readings one day per page in a swipeable pager, opening on the day the
 * launching intent names or on today. The start page is the day file's _id in the precept table
 * minus one. The same offset maps the current page back to a row of the favorites table, which the
 * favorite menu items read and write. The menu also opens settings, favorites, an in-page find
 * bar, whole-text search and a print-or-Word export gated by subscription checks. Fragments call
 * loadSections to read a section list out of their WebView through JavaScript.
 */
package ru.veltavan.ukazaniyaplus.activities

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.theme.ThemeHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners.PageListener
import java.util.Calendar
import app.subscription.ui.FindBar
import app.subscription.ui.PageCountCallback
import app.subscription.ui.ProFeatureLockedDialog
import app.subscription.ui.SubscriptionManager
import ru.veltavan.ukazaniyaplus.databinding.LayoutBinding
import app.ui.DayPagerAdapter
import app.ui.DialogActionListener
import app.ui.FindCallback
import app.ui.SectionsLoader
import app.ui.VariantSelection
import common.SaveOrShare
import app.interpretations.PreceptDatabase
import ru.veltavan.ukazaniyaplus.R
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity
import addons.DayReadingFragment

class UkazaniyaActivity : AppCompatActivity() {
    lateinit var binding: LayoutBinding
    lateinit var dbHelper: PreceptDatabase
    /**
     * Pager index of the day opened at start, set in onCreate from the precept row's _id minus
     * one.
     */
    var initialPage: Int = 0
    lateinit var pagerAdapter: DayPagerAdapter
    /**
     * Set in both onCreateOptionsMenu and onPrepareOptionsMenu, so reading it before the menu is
     * first built throws.
     */
    lateinit var menu: Menu
    lateinit var find: FindBar

    // A lazily loaded instance of the app's SharedPreferences.
    val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    // Saves or shares the Word export; its document picker is registered with the activity.
    val saveOrShare = SaveOrShare(this)

    /**
     * Adds offset to today's day of year and passes that number to PreceptDatabase.getFile, so the
     * result is a file name. Nothing wraps at year end: offset 1 on day 365 looks up 366.
     */
    fun getDateForDayOffset(offset: Int): String {
        val instance = Calendar.getInstance()
        var dayOfYear = instance.get(Calendar.DAY_OF_YEAR) + offset
        val year = instance.get(Calendar.YEAR)
        // Only in the year 2027 is the index moved up by 365, so that year's 10th day is looked up
        // as 375. Every other year uses the plain day of year.
        if (year == 2027) {
            dayOfYear += 365
        }
        return PreceptDatabase.getFile(dayOfYear)
    }

    /**
     * Recomputed from the intent on every read. No extras or no file_name gives today's file, the
     * two shortcut values map to today and tomorrow, and any other string is used as the file name
     * as given.
     */
    val fileName: String
        get() {
            val extras = intent.extras ?: return getDateForDayOffset(0)
            val fileName = extras.getString("file_name")

            return when (fileName) {
                "static_shortcut_today" -> getDateForDayOffset(0)
                "static_shortcut_tomorrow" -> getDateForDayOffset(1)
                else -> fileName
            } ?: getDateForDayOffset(0)
        }

    /**
     * The favorites row id is the pager index plus one, matching initialPage = _id - 1: page 4
     * updates row 5. Only an existing row is updated, so a day without a row stays unchanged.
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again and swap the two favorite items.
     */
    fun setFavorite(value: Boolean) {
        val itemId = binding.content.currentItem + 1
        if (value) {
            val cv = ContentValues()
            cv.put("favorite", 1)
            PreceptDatabase.database.update("favorites", cv, "_id = ?", arrayOf(itemId.toString()))
        } else {
            val cv = ContentValues()
            cv.put("favorite", 0)
            PreceptDatabase.database.update("favorites", cv, "_id = ?", arrayOf(itemId.toString()))
        }
        invalidateOptionsMenu()
    }

    /**
     * Below API 26 the override configuration is dropped without calling super. From 26 on it is
     * applied normally.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        if (Build.VERSION.SDK_INT < 26) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and again on every onResume.
        ThemeHelper.applyTheme(preferences)
        super.onCreate(savedInstanceState)

        // Inflated without a parent and bound by hand. If the pager view is missing, this fails at
        // once with its resource name in the message.
        val view = layoutInflater.inflate(R.layout.activity_ukazaniya, null, false)
        val layout = view as CoordinatorLayout
        val pager = view.findViewById<ViewPager>(R.id.pager)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.pager)
            )
        binding = LayoutBinding(layout, pager, 11)
        setContentView(layout)

        dbHelper = PreceptDatabase(this)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)

            // The bar title is the date column of the row whose file equals fileName.
            val title =
                PreceptDatabase.database.rawQuery("SELECT date FROM precept WHERE file = ?", arrayOf(fileName))
                    .use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else "" }

            // If no precept row matches, the title is an empty string.
            supportActionBar.title = title
        }

        // Looks up the same row's _id. With no match the id is -1, which makes initialPage -2.
        val id = PreceptDatabase.database.rawQuery("SELECT _id FROM precept WHERE file = ?", arrayOf(fileName))
            .use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getInt(0)
                } else {
                    -1
                }
            }
        initialPage = id - 1

        pagerAdapter = DayPagerAdapter(this, supportFragmentManager)
        val viewPager = binding.content
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = initialPage

        viewPager.addOnPageChangeListener(PageListener(this, 1))

        find = FindBar(this, FindCallback(this, 0))

        // The find query from the intent runs only on first creation, not after the activity is
        // recreated. Posting it on the pager delays the search until the views set up above have
        // been handled on the UI thread.
        if (savedInstanceState == null) {
            intent.getStringExtra("find_query")?.let { query ->
                if (!query.isBlank()) {
                    binding.content.post {
                        find.search(query)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ukazaniya, menu)
        this.menu = menu

        val printItem = menu.findItem(R.id.action_print)
        // Print and year search show unless the subscription manager reports blocked. Printing
        // checks full access again when chosen.
        printItem?.isVisible = SubscriptionManager.getInstance(this).isFeatureAvailable()

        val yearSearchItem = menu.findItem(R.id.action_year_search)
        yearSearchItem?.isVisible = SubscriptionManager.getInstance(this).isFeatureAvailable()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.menu_item_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }

            R.id.menu_item_favorites -> {
                startActivity(Intent(this, FavoritesActivity::class.java))
                return true
            }

            // The unfavorite item is shown while the day is not a favorite, so choosing it marks
            // the day. The favorite item does the reverse.
            R.id.unfavorite -> {
                setFavorite(true)
                return true
            }

            R.id.favorite -> {
                setFavorite(false)
                return true
            }

            R.id.action_find -> {
                // Shows the find panel and opens the keyboard on its input field.
                find.barView.visibility = View.VISIBLE
                find.backPressedCallback.isEnabled = true
                val input = find.findInput
                input.requestFocus()
                input.selectAll()
                (find.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
                return true
            }

            R.id.action_year_search -> {
                TextSearchActivity.start(this, null)
                return true
            }

            R.id.action_print -> {
                // With access, the dialog offers print or Word output, and DialogActionListener
                // handles the picked index. Without access, a lock dialog opens with the feature
                // name in its arguments.
                if (SubscriptionManager.getInstance(this).isPremiumUnlocked()) {
                    val builder = MaterialAlertDialogBuilder(this)
                    builder.setTitle(R.string.output_format_title)
                    val types = arrayOf(
                        getString(R.string.output_format_print),
                        getString(R.string.output_format_word)
                    )
                    builder.setItems(types, DialogActionListener(1, this))
                    builder.setNegativeButton(android.R.string.cancel, null)
                    builder.show()
                } else {
                    // Show the lock dialog
                    val featureName = getString(R.string.subscription_feature_print_indications)
                    val dialog = ProFeatureLockedDialog()
                    val bundle = Bundle()
                    bundle.putString("feature_name", featureName)
                    dialog.setArguments(bundle)
                    dialog.show(supportFragmentManager, "ProFeatureLockedDialogFragment")
                }
                return true
            }
        }

        // Items not matched above are passed to super, but true is returned whatever super
        // answers.
        super.onOptionsItemSelected(item)
        return true
    }

    /**
     * Runs before each display of the menu and after invalidateOptionsMenu. The day counts as a
     * favorite only if its row exists and favorite is 1. A missing row shows the unfavorite item.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        this.menu = menu

        val itemId = binding.content.currentItem + 1
        val isFavorite = PreceptDatabase.database
            .rawQuery("SELECT favorite FROM favorites WHERE _id = ?", arrayOf(itemId.toString()))
            .use { cursor ->
                cursor.moveToFirst() && cursor.getInt(0) == 1
            }

        this.menu.findItem(R.id.favorite)?.isVisible = isFavorite
        this.menu.findItem(R.id.unfavorite)?.isVisible = !isFavorite

        return true
    }

    override fun onResume() {
        super.onResume()

        // The keep-screen-on flag is set or cleared on each resume, so a change to wake_lock takes
        // effect when the screen returns.
        if (preferences.getBoolean("wake_lock", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        ThemeHelper.applyTheme(preferences)
    }

    /**
     * Builds a SectionsLoader for the fragment, titled by the action bar title. It then fills the
     * loader with the page's sections, or with an empty list at once when the fragment has no
     * WebView.
     */
    fun loadSections(
        fragment: DayReadingFragment,
        index: Int,
        callback: (VariantSelection, String) -> Unit
    ) {
        // Falls back to a fixed title string when the action bar or its title is absent.
        val title = supportActionBar?.title?.toString() ?: "\u0423\u043a\u0430\u0437\u0430\u043d\u0438\u044f"
        val loader = SectionsLoader(fragment, this, callback, title, index)
        val webView = fragment.getWebView()
        if (webView == null) {
            loader.onResult(emptyList())
            return
        }

        // Calls bogoSections only if the page defines it and otherwise yields an empty array.
        // PageCountCallback receives the result together with the loader.
        webView.evaluateJavascript("window.bogoSections ? bogoSections() : []", PageCountCallback(loader))
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}

// The PRO checks of this screen: the items show wherever
// PRO can be offered, printing needs access.
private fun SubscriptionManager.isFeatureAvailable(): Boolean = !isBlocked()
private fun SubscriptionManager.isPremiumUnlocked(): Boolean = hasAccess()
