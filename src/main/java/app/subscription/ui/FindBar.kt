package app.subscription.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import ru.veltavan.ukazaniyaplus.R
import app.ui.tasks.TaskRunnable

/**
 * Плавающая панель поиска по открытой странице в WebView. Поиск и подсветка
 * совпадений выполняются JavaScript-функциями страницы (bogoFind, bogoFindGo,
 * bogoFindClear).
 */
class FindBar(val activity: AppCompatActivity, val webViewProvider: () -> WebView?) {
    val barView: View = activity.findViewById(R.id.findBar)
    val findInput: EditText = activity.findViewById(R.id.findInput)
    val countView: TextView = activity.findViewById(R.id.findCount)

    // WebView, на котором выполнен последний поиск.
    var webView: WebView? = null
    var matchCount = 0
    var currentIndex = -1
    var unusedIndex = 0
    val searchRunnable = TaskRunnable(13, this)

    // A page that is still loading answers -1; the search is then repeated every 150 ms while
    // retries are left (a new search starts with 20).
    var retriesLeft = 0
    val handler = Handler(Looper.getMainLooper())
    val retryRunnable = Runnable { val left = retriesLeft; searchPage(); retriesLeft = left }

    // Back closes the bar while it is shown.
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = clearFind()
    }

    init {
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
        activity.findViewById<View>(R.id.findPrev).setOnClickListener(PagerClickListener(this, 0))
        activity.findViewById<View>(R.id.findNext).setOnClickListener(PagerClickListener(this, 1))
        activity.findViewById<View>(R.id.findClose).setOnClickListener(PagerClickListener(this, 2))
        findInput.addTextChangedListener(TextWatcherHandler(1, this))
        findInput.setOnEditorActionListener(FindEditorActionListener(this))
    }

    /** Shows the bar with the query and searches the visible page for it. */
    fun search(query: String) {
        barView.visibility = View.VISIBLE
        backPressedCallback.isEnabled = true
        findInput.setText(query)
    }

    fun searchPage() {
        retriesLeft = 20
        // Highlights on the previously searched page are cleared first, even when the new term
        // turns out empty.
        webView?.evaluateJavascript("window.bogoFindClear && bogoFindClear()", null)
        // webView stays null unless a new search starts, so goToMatch does nothing in the
        // meantime.
        webView = null
        val term = findInput.text.toString().trim()

        // Поиск привязан к странице, которая была видима в момент его запуска.
        val targetView = webViewProvider()
        // For an empty or whitespace-only term, or with no visible page, the counters reset and no
        // script runs.
        if (term.isEmpty() || targetView == null) {
            matchCount = 0
            currentIndex = -1
            updateCountText()
            return
        }

        webView = targetView
        // JSONObject.quote turns the term into a JavaScript string literal, so quotes and
        // backslashes in the input stay inside the string. A page without bogoFind yields -1. The
        // result arrives asynchronously.
        targetView.evaluateJavascript("window.bogoFind ? bogoFind(${JSONObject.quote(term)}) : -1", PrintCallback(0, this, targetView))
    }

    fun goToMatch(index: Int) {
        val targetView = webView ?: return
        // With no matches there is nothing to move to.
        if (matchCount == 0) return
        targetView.evaluateJavascript("bogoFindGo($index)", PageCountCallback(this))
    }

    fun clearFind() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findInput.windowToken, 0)
        webView?.evaluateJavascript("window.bogoFindClear && bogoFindClear()", null)
        webView = null
        findInput.text.clear()
        barView.removeCallbacks(searchRunnable)
        handler.removeCallbacks(retryRunnable)
        barView.visibility = View.GONE
        backPressedCallback.isEnabled = false
    }

    /** Показывает номер текущего совпадения (с 1) и общее число совпадений. */
    fun updateCountText() {
        // Example: currentIndex 0 and matchCount 5 pass 1 and 5 to find_count. Blank input shows
        // nothing, whatever matchCount holds.
        countView.text = when {
            findInput.text.isBlank() -> ""
            matchCount == 0 -> activity.getString(R.string.find_none)
            else -> activity.getString(R.string.find_count, currentIndex + 1, matchCount)
        }
    }
}
