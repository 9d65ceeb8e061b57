/*
 * Shows one bundled HTML text asset in a WebView, chosen by the "file_name" extra and titled by
 * the "title" extra. onCreate reads preferences and the theme, wires up the find bar, then calls
 * loadPage, which reads the asset, wraps it with a day or night stylesheet and a script, and loads
 * it relative to the asset folder. The reading position is kept as a fraction of the content
 * height: onSaveInstanceState stores it, and loadPage turns it back into a scroll once the page
 * loads. onResume compares the stored night mode, font size and hr flag with the current
 * preferences, then recreates, adjusts or reloads.
 */
package ru.veltavan.ukazaniyaplus.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.PreferenceManager
import app.interpretations.PreceptDatabase
import license.DateRange
import app.subscription.ui.FindBar
import app.subscription.ui.ResourcePaths
import app.ui.tasks.TaskRunnable
import androidx.appcompat.app.AppCompatActivity
import app.theme.ThemeHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import ru.veltavan.ukazaniyaplus.R

class ViewActivity : AppCompatActivity() {

    /**
     * Set first in onCreate, because loadPage and onResume both read from it.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * These hold the preference values last applied to the page; onResume compares the current
     * preferences with them to decide what to redo.
     */
    private var nightMode = false
    private var fontSize = 19
    private var hideHrTag = false

    private lateinit var text: String
    private var title: String = ""
    private lateinit var fileName: String

    private lateinit var rootLayout: CoordinatorLayout
    lateinit var webView: WebView
    private lateinit var findPanel: FindBar

    /**
     * Rebuilds the whole page from the asset. If reading fails, a toast is shown and the activity
     * closes without loading anything. A scrollFraction of 0 adds no restore script.
     */
    private fun loadPage(scrollFraction: Float) {
        try {
            text = readAsset(fileName)
        } catch (e: IOException) {
            Toast.makeText(this, "Извините, данных нет. Подождите обновления приложения.",
                Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        fontSize = prefs.getInt("pref_font_size", 19)
        hideHrTag = prefs.getBoolean("hide_hr_tag", false)
        // The field is refreshed on every load, so onResume's comparison matches the page just
        // built; only the exact lowercase text <hr> is removed.
        if (hideHrTag) text = text.replace("<hr>", "")

        // On load, the script jumps to the same fraction of the document height, so 0.25 of an
        // 8000px document scrolls to 2000. scroll-behavior is forced to auto so the jump is not
        // animated, then restored.
        val anchor = if (scrollFraction > 0f) {
            "<script>window.addEventListener('load', function () {" +
                "document.documentElement.style.scrollBehavior = 'auto';" +
                "window.scrollTo(0, document.documentElement.scrollHeight * $scrollFraction);" +
                "document.documentElement.style.scrollBehavior = '';});</script>"
        } else ""

        val style = if (nightMode) "web/style-night.css" else "web/style.css"
        // The relative hrefs resolve against the asset base URL passed to loadDataWithBaseURL
        // below.
        val html = "<link rel=\"stylesheet\" type=\"text/css\" href=\"$style\" />${
            "<body>" + text + "<script src=\"web/bogo.js\"></script>"}$anchor</body></html>"

        with(webView) {
            settings.apply {
                defaultFontSize = fontSize
                allowFileAccess = true
                setCacheMode(WebSettings.LOAD_NO_CACHE)
                javaScriptEnabled = true
            }
            setBackgroundColor(if (nightMode) Color.argb(255, 1, 1, 1) else Color.WHITE)
            loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
        }
    }

    public override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // Below API 26 the override configuration is dropped and the superclass is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // The theme is applied before setContentView so the layout inflates with it; the returned
        // night flag is kept so onResume can detect a change.
        nightMode = ThemeHelper.applySettings(prefs)
        ThemeHelper.applyTheme(prefs)
        setContentView(R.layout.activity_view)

        PreceptDatabase(this)

        val extras = intent.extras
        // Missing extras become empty strings, not null.
        fileName = extras?.getString("file_name").orEmpty()
        title = extras?.getString("title").orEmpty()

        rootLayout = findViewById(R.id.root_layout)
        webView = findViewById(R.id.webView)

        setTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val webViewProvider = DateRange(7, this)
        findPanel = FindBar(this, webViewProvider)

        // This is zero on a first start, so the page opens at the top. After recreation, the saved
        // fraction restores the position.
        var scrollFraction = 0f
        if (savedInstanceState != null)
            scrollFraction = savedInstanceState.getFloat("scroll_fraction")

        loadPage(scrollFraction)

        // The delayed task is posted only on a fresh start of the page with this exact title, and
        // runs after 500 ms.
        if (savedInstanceState == null && title == "Порядок богослужения") {
            rootLayout.postDelayed(TaskRunnable(16, this), 500)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_view, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            R.id.action_find -> {
                // Shows the bar and enables its back-press callback. It focuses the query field
                // with its text selected so typing replaces it, then asks for the soft keyboard.
                findPanel.barView.visibility = View.VISIBLE
                findPanel.backPressedCallback.isEnabled = true
                val searchField = findPanel.findInput
                searchField.requestFocus()
                searchField.selectAll()
                val imm = findPanel.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)
                return true
            }

            R.id.menu_item_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        if (prefs.getBoolean("wake_lock", false))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val nightModeNow = ThemeHelper.applySettings(prefs)
        if (nightModeNow != nightMode) {
            nightMode = nightModeNow
            ThemeHelper.applyTheme(prefs)
            // recreate saves instance state, so the scroll fraction survives the theme switch; the
            // checks below still run on this instance.
            recreate()
        }

        val fontSizeNow = prefs.getInt("pref_font_size", 19)
        if (fontSizeNow != fontSize) {
            fontSize = fontSizeNow
            // The new size is applied in place, without reloading the page.
            webView.settings.defaultFontSize = fontSize
        }

        if (prefs.getBoolean("hide_hr_tag", false) != hideHrTag) {
            // Find results are cleared before the page is rebuilt with the new hr setting at the
            // current reading position.
            findPanel.clearFind()
            loadPage(getScrollFraction())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("scroll_fraction", getScrollFraction())
    }

    /**
     * Reads the asset at the path from ResourcePaths.folderFor and adds a newline after every
     * line. The reader is closed even on failure, and an IOException propagates to loadPage.
     */
    private fun readAsset(assetName: String): String {
        val returnString = StringBuilder()
        val bufferedReader = BufferedReader(InputStreamReader(
            assets.open(ResourcePaths.folderFor(assetName))))
        try {
            while (true) {
                val line = bufferedReader.readLine() ?: break
                returnString.append(line).append("\n")
            }
        } finally {
            bufferedReader.close()
        }
        return returnString.toString()
    }

    /**
     * contentHeight is in CSS pixels and scrollY in device pixels, so the height is scaled by
     * density. For example, contentHeight 2000, density 2.0 and scrollY 1000 give 0.25. Returns 0
     * while the content has no height.
     */
    private fun getScrollFraction(): Float {
        val contentHeight = webView.contentHeight * resources.displayMetrics.density
        return if (contentHeight > 0) {
            webView.scrollY / contentHeight
        } else 0f
    }

    companion object {
        const val ZERO = 0
    }
}
