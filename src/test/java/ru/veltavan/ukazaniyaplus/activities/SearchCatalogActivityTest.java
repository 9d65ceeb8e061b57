/*
 * Tests SearchCatalogActivity with "Рождество Христово" in "search_text". The text becomes the
 * title, the matching days are listed, the year-search line stays hidden, and a row click opens
 * that day in UkazaniyaActivity by its file key.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.R;

@RunWith(RobolectricTestRunner.class)
public class SearchCatalogActivityTest {

    @Test
    public void listsTheDaysWhoseTitlesHoldTheTextAndOpensOne() {
        Intent intent = new Intent().putExtra("search_text", "Рождество Христово");
        SearchCatalogActivity activity = Robolectric.buildActivity(SearchCatalogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Рождество Христово", activity.getTitle().toString());
        // the year-search line is PRO
        assertEquals(View.GONE, activity.binding.yearSearchText.getVisibility());
        RecyclerView list = activity.binding.recyclerView;
        // Two days match; the second row is 7 January 2027, drawn in the red-day colour.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        TextView title = row.findViewById(R.id.title);
        assertTrue(title.getText().toString().contains("7 января 2027"));
        assertEquals(activity.getColor(R.color.text_red_day), title.getCurrentTextColor());

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkazaniyaActivity.class.getName(), opened.getComponent().getClassName());
        // The day is opened by the key "jan072027", which has the same shape as "jan072026" in the
        // other tests.
        assertEquals("jan072027", opened.getStringExtra("file_name"));
    }
}
