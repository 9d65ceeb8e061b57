/*
 * Shows a searchable list of results. The query comes from saved state or from the launching
 * intent, and every edit in the toolbar SearchView restarts a debounced coroutine search.
 * startSearch cancels any earlier job and runs two background steps, one producing hits and one
 * producing display rows. It then hands the rows to SearchResultsAdapter, while tvStatus shows a
 * prompt, an empty message or a count. The query field is shared by menu setup, the search and
 * state saving, and onResume closes the screen whenever SubscriptionManager reports no access.
 */
package ru.veltavan.ukazaniyaplus.search

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BackgroundColorSpan
import android.view.Menu
import android.view.MenuItem

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.SuspendTask
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager

import databinding.TextSearchBinding

import app.interpretations.PreceptDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import ru.veltavan.ukazaniyaplus.R

import app.subscription.ui.SubscriptionManager

import app.theme.ThemeHelper.applyTheme

import app.yearsearch.ResultItem
import app.yearsearch.SearchHit
import app.yearsearch.SearchResultsAdapter
import launch.TextSearchLauncher

class TextSearchActivity : AppCompatActivity() {
    private lateinit var binding: TextSearchBinding
    private lateinit var database: PreceptDatabase
    lateinit var db: PreceptDatabase
    private val resultsAdapter = SearchResultsAdapter(this)
    var query: String = ""
    /**
     * Holds the single running search so that a newer query can cancel it; it is null until the
     * first search starts.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Must run before super.onCreate so the stored settings take effect.
        applyTheme(prefs)
        super.onCreate(savedInstanceState)
        binding = TextSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        database = PreceptDatabase(this)
        db = database
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.year_search_title)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = resultsAdapter

        // Saved state takes precedence over the intent extra, so after a rotation the last typed
        // query returns instead of the one the screen opened with. If both are missing, the query
        // is empty and only the prompt is shown.
        query = savedInstanceState?.getString("query") ?: intent.getStringExtra("query") ?: ""
        if (query.isBlank()) {
            binding.tvStatus.setText(R.string.year_search_prompt)
        } else {
            // A zero debounce runs a query handed in at launch without waiting.
            startSearch(query, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_text_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.year_search_hint)
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setIconifiedByDefault(false)
        // The text listener is attached only after this line, so filling in the current query here
        // does not start a second search.
        searchView.setQuery(query, false)
        if (!query.isBlank()) searchView.clearFocus()
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting only hides the keyboard, because the search already follows each
                    // text change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // With a 300 ms delay, typing "abc" quickly cancels the jobs for "a" and "ab"
                    // while they are still waiting, so only "abc" reaches the background steps.
                    startSearch(newText.orEmpty(), 300)
                    return true
                }
            },
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so access lost while the screen was in the background
        // closes it on return.
        if (!SubscriptionManager.getInstance(this).hasAccess()) finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("query", query)
    }

    private fun startSearch(
        rawQuery: String,
        debounceMs: Long,
    ) {
        val trimmedQuery = rawQuery.trim()
        // Blank input returns early and keeps the previous query and results, so clearing the
        // field does not empty the list.
        if (trimmedQuery.isEmpty()) return
        // The current query is saved with the state and handed on when a result is opened.
        query = trimmedQuery
        searchJob?.cancel()
        searchJob =
            lifecycleScope.launch {
                delay(debounceMs)
                // Each yield is a cancellation checkpoint, so a job replaced during a background
                // step stops before it touches the adapter or the status text.
                yield()
                // Kind 4 finds the matching pages, kind 5 turns the hits into rows.
                @Suppress("UNCHECKED_CAST")
                val hits = withContext(Dispatchers.IO, SuspendTask(this@TextSearchActivity, trimmedQuery, null, 4) as suspend CoroutineScope.() -> List<SearchHit>)
                yield()
                @Suppress("UNCHECKED_CAST")
                val highlighted = withContext(Dispatchers.IO, SuspendTask(hits, this@TextSearchActivity, null, 5) as suspend CoroutineScope.() -> List<ResultItem>)
                yield()
                resultsAdapter.items = highlighted
                // The whole list is replaced, so the adapter is told that everything changed.
                resultsAdapter.notifyDataSetChanged()
                if (highlighted.isEmpty()) {
                    binding.tvStatus.setText(R.string.year_search_empty)
                } else {
                    binding.tvStatus.text = resources.getQuantityString(R.plurals.year_search_results_count, highlighted.size, highlighted.size)
                }
            }
    }

    /**
     * Matching ignores case by lowercasing both strings and applying the offsets to the original
     * text. The next search begins at the end of each match, so matches never overlap: "aaa" with
     * the query "aa" marks only 0..2, while "Aa aA" marks 0..2 and 3..5.
     */
    private fun buildHighlighted(
        content: String,
        query: String,
    ): Spanned {
        // This return also guards the loop, because indexOf with an empty query keeps returning
        // the same index and would never advance.
        if (query.isBlank()) return SpannedString(content)
        val lowerContent = content.lowercase()
        val lowerQuery = query.lowercase()
        val builder = SpannableStringBuilder(content)
        var start = lowerContent.indexOf(lowerQuery)
        while (start >= 0) {
            val end = start + lowerQuery.length
            builder.setSpan(
                BackgroundColorSpan(HIGHLIGHT_COLOR),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            start = lowerContent.indexOf(lowerQuery, end)
        }
        return builder
    }

    companion object {
        @JvmField
        val HIGHLIGHT_COLOR = Color.rgb(0xFF, 0xE0, 0x66)
        const val CLASS_INIT = 0
        const val defaultMode = 0

        /** Opens the year search, with a query to run at once when one is given. */
        @JvmStatic
        fun start(activity: Activity, query: String?) = TextSearchLauncher.start(activity, query)
    }
}
