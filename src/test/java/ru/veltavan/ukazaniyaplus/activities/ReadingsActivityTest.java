/*
 * Tests ReadingsActivity for the reference "Act.4:3-14". The short title goes on the action bar,
 * and the same reading appears in three tabs (Church Slavonic, civil script and Russian), each a
 * ReadingFragment whose WebView data is checked.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import addons.ReadingFragment;

@RunWith(RobolectricTestRunner.class)
public class ReadingsActivityTest {

    @Test
    public void showsTheReadingInThreeLanguages() {
        Intent intent = new Intent().putExtra("URL", "Act.4:3-14");
        ReadingsActivity activity = Robolectric.buildActivity(ReadingsActivity.class, intent).setup().get();
        // The "URL" extra "Act.4:3-14" becomes the title "Деян. 4:3-14".
        assertEquals("Деян. 4:3-14", activity.getSupportActionBar().getTitle());
        // the interpretations button is PRO
        assertEquals(View.GONE, activity.binding.fab.getVisibility());
        assertEquals(3, activity.binding.tabLayout.getTabCount());
        assertEquals("Русский", activity.binding.tabLayout.getTabAt(2).getText());

        String[] texts = {"Церковнославянский текст", "Текст гражданским шрифтом", "Русский перевод"};
        String[] titles = {"Деян. 4:3-14", "Деян. 4:3-14", "Деяния апостолов, глава 4, стихи 3-14"};
        for (int i = 0; i < 3; i++) {
            // Selecting the page and idling creates its fragment. That fragment is found by its
            // 1-based "section_number", i + 1.
            activity.binding.viewPager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            String html = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.requireArguments().getInt("section_number") == i + 1) {
                    html = shadowOf(((ReadingFragment) f).getWebView()).getLastLoadDataWithBaseURL().data;
                }
            }
            assertTrue(html, html.contains("<h2>" + titles[i] + "</h2>") && html.contains(texts[i]));
            // Only page 0, the Church Slavonic text, uses the 'Triod' font.
            assertEquals(i == 0, html.contains("font-family: 'Triod'"));
        }
    }
}
