/*
 * Checks the full-text search screen under Robolectric. search() starts TextSearchActivity with a
 * query extra and polls until its status line shows text, and results() reads the adapter behind
 * its list. The first test checks the matches, then checks that tapping a result opens the matched
 * day's page with the query and that the screen finishes on resume. It ends by checking that a
 * later search reads PageLoader's cache file. PageLoader.cachedPages is static state shared across
 * searches, so it is set to null wherever pages must be loaded anew.
 */
package ru.veltavan.ukazaniyaplus.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.yearsearch.PageLoader;
import app.yearsearch.ResultItem;
import app.yearsearch.SearchResultsAdapter;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

@RunWith(RobolectricTestRunner.class)
public class TextSearchActivityTest {

    /** Starts the screen with a query and waits for its status line. */
    private static ActivityController<TextSearchActivity> search(String query) throws InterruptedException {
        // Only create() and start(): resume is left out because, as the first test shows, resuming
        // finishes the screen.
        ActivityController<TextSearchActivity> controller = Robolectric.buildActivity(TextSearchActivity.class,
                new Intent().putExtra("query", query)).create().start();
        TextView status = controller.get().findViewById(R.id.tvStatus);
        // Up to 600 rounds of 50 ms, about 30 seconds, draining the main looper each time so the
        // search can post its status; an empty status after that is not reported here.
        for (int i = 0; i < 600 && status.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    private static SearchResultsAdapter results(ActivityController<TextSearchActivity> controller) {
        return (SearchResultsAdapter) ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void findsTheDaysWhosePagesHoldTheWordAndReusesItsCache() throws Exception {
        // Cleared so this search loads the pages afresh and writes the cache file checked below.
        PageLoader.cachedPages = null;
        ActivityController<TextSearchActivity> controller = search("РОЖДЕСТВО");
        SearchResultsAdapter adapter = results(controller);
        List<ResultItem> items = adapter.items;
        // Four matching days: the list starts with 7 January 2026 and holds the page jan072027 at
        // index 3.
        assertEquals(4, items.size());
        assertEquals("7 января 2026 г.", items.get(0).date);
        assertTrue(items.get(0).holiday);
        assertEquals("jan072027", items.get(3).result.file.fileName);
        // start and end mark the match inside the snippet; the upper-case query matched Рождество,
        // so matching ignores case.
        assertEquals("Рождество", items.get(0).result.snippet.substring(items.get(0).result.start, items.get(0).result.end));

        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The row is created and bound by hand because the list is never laid out in this test.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UkazaniyaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("jan072026", opened.getStringExtra("file_name"));
        assertEquals("РОЖДЕСТВО", opened.getStringExtra("find_query"));
        // without PRO access the screen closes as it comes to the front
        controller.resume();
        assertTrue(controller.get().isFinishing());

        // the pages are cached in a file: a new search after a restart reads it, not the assets
        File cache = PageLoader.cacheFile(controller.get());
        // The replacement written next has the same line shape: a number, a page file name and its
        // text, separated by tabs.
        assertEquals(378, Files.readAllLines(cache.toPath()).size());
        Files.write(cache.toPath(), "5\tjan052026\tединорог в тексте\n".getBytes(StandardCharsets.UTF_8));
        // Cleared again so the next search must go through the cache file, which now holds one
        // page; finding only that page shows the file was read rather than the assets.
        PageLoader.cachedPages = null;
        items = results(search("Единорог")).items;
        assertEquals(1, items.size());
        assertEquals("5 января 2026 г.", items.get(0).date);
        assertEquals("единорог в тексте", items.get(0).result.file.text);
    }

    /** The search field of the screen's menu, built as the action bar builds it. */
    private static SearchView searchField(TextSearchActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Called directly on a fresh MenuBuilder, so each call yields a new SearchView for the
        // given activity.
        activity.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    @Test
    public void aTypedSearchIsKeptWhenTheScreenIsRecreated() throws Exception {
        ActivityController<TextSearchActivity> controller = search("РОЖДЕСТВО");
        searchField(controller.get()).setQuery("Крещение", false);
        // recreate() rebuilds the activity through its saved state, and the typed query must
        // reappear in the new menu's field.
        controller.recreate();
        assertEquals("Крещение", searchField(controller.get()).getQuery().toString());
    }
}
