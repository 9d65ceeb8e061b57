/*
 * Tests UkazaniyaActivity, the day reader. It opens on the page for the "file_name" key or a
 * shortcut, titles the action bar with the page's date, and pages to the next day. Favourites are
 * checked twice: in the database's favorites table and in FavoritesActivity. The pager index is
 * the day id minus one; "jan072026" is id 7 on page 6.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.interpretations.PreceptDatabase;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class UkazaniyaActivityTest {

    /**
     * Idles first so that the page load for the current item has run, then reads the data last
     * loaded into the day's WebView.
     */
    private static String page(UkazaniyaActivity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity.pagerAdapter.dayReading.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    private static int favorite(int id) {
        // Reads the favourite flag of one day id straight from the favorites table.
        try (Cursor c = PreceptDatabase.database.rawQuery("SELECT favorite FROM favorites WHERE _id = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static int favoritesListed() {
        // A fresh FavoritesActivity is built on each call, so it reflects the flag at that moment.
        // When any day is listed, the first one must be Christmas.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = favorites.binding.recyclerView;
        if (list.getAdapter().getItemCount() > 0) {
            String title = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
            assertTrue(title, title.contains("Рождество Христово"));
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsTheDayPagesAndKeepsFavourites() {
        Intent intent = new Intent().putExtra("file_name", "jan072026");
        UkazaniyaActivity activity = Robolectric.buildActivity(UkazaniyaActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.binding.content;
        assertEquals(6, pager.getCurrentItem());
        assertEquals("7 января 2026 г.", activity.getSupportActionBar().getTitle());
        assertTrue(page(activity).contains("Рождество Христово, 7 января 2026"));

        // paging on: the next day's title and page
        pager.setCurrentItem(7);
        assertEquals("8 января 2026 г.", activity.getSupportActionBar().getTitle());
        assertTrue(page(activity).contains("8 января 2026"));
        pager.setCurrentItem(6);
        ShadowLooper.idleMainLooper();

        // "unfavorite" is the item shown while the day is not a favourite: it adds it
        assertEquals(0, favorite(7));
        // Adding sets the flag of id 7 to 1; the "favorite" item then clears it.
        shadowOf(activity).clickMenuItem(R.id.unfavorite);
        assertEquals(1, favorite(7));
        assertEquals(1, favoritesListed());

        shadowOf(activity).clickMenuItem(R.id.favorite);
        assertEquals(0, favorite(7));
        assertEquals(0, favoritesListed());
    }

    @Test
    public void shortcutsOpenTodayAndTomorrowAndTheMenuOpensYearSearch() {
        // The today shortcut opens page today - 1 with today's date as title. The tomorrow
        // shortcut opens page today, which is id today + 1.
        int today = PreceptDatabase.findIdByDate(Calendar.getInstance());
        UkazaniyaActivity activity = Robolectric.buildActivity(UkazaniyaActivity.class,
                new Intent().putExtra("file_name", "static_shortcut_today")).setup().get();
        assertEquals(today - 1, ((ViewPager) activity.binding.content).getCurrentItem());
        assertEquals(PreceptDatabase.getDate(today), activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_year_search);
        // The year-search menu item starts TextSearchActivity.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextSearchActivity.class.getName(), search.getComponent().getClassName());

        activity = Robolectric.buildActivity(UkazaniyaActivity.class,
                new Intent().putExtra("file_name", "static_shortcut_tomorrow")).setup().get();
        assertEquals(today, ((ViewPager) activity.binding.content).getCurrentItem());
    }
}
