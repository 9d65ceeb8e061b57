package app.subscription.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Нажатие IME-действия поиска в [FindBar].
 * Если последний поиск выполнен на текущей странице и совпадения есть, переходит
 * к следующему совпадению, иначе выполняет новый поиск. Затем скрывает клавиатуру.
 */
class FindEditorActionListener(private val findBar: FindBar) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other IME actions return false, so default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        findBar.run {
            barView.removeCallbacks(searchRunnable)
            // The match count belongs to the last searched page. It is reused only if that page is
            // still the visible one; otherwise a fresh search runs.
            if (webView === webViewProvider() && matchCount > 0) goToMatch(currentIndex + 1)
            else searchPage()
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(findInput.windowToken, 0)
        }
        // Returning true consumes the action.
        return true
    }
}
