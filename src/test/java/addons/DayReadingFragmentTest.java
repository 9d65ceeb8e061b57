/*
 * Checks how the day page's WebViewClient routes links. It builds UkazaniyaActivity for the file
 * jan072026, takes the client from the day-reading fragment's WebView and calls
 * shouldOverrideUrlLoading directly. Asset pages open ViewActivity with the path below the asset
 * root and a title, and a missing asset shows a not-found toast and starts nothing. Bible reading
 * links open ReadingsActivity with the reference after the question mark, and other URLs become a
 * view intent. The last part turns offline readings off and checks that reading links then go to
 * the browser.
 */
package addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DayReadingFragmentTest {
    @Test
    public void pageLinksOpenAssetPagesReadingsOrTheBrowser() {
        ActivityController<UkazaniyaActivity> controller = Robolectric.buildActivity(UkazaniyaActivity.class,
                new Intent().putExtra("file_name", "jan072026")).setup();
        UkazaniyaActivity activity = controller.get();
        // Idling runs work posted during setup, so the pager's day-reading fragment and its
        // WebView exist before they are read.
        ShadowLooper.idleMainLooper();
        WebView web = activity.pagerAdapter.dayReading.getWebView();
        WebViewClient links = shadowOf(web).getWebViewClient();

        // True means the client handles the load itself, so the WebView does not navigate to the
        // asset.
        assertTrue(links.shouldOverrideUrlLoading(web, "file:///android_asset/molebny/prosheniya_petru_i_fevronii.htm"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("molebny/prosheniya_petru_i_fevronii.htm", open.getStringExtra("file_name"));
        assertEquals("Прошения в дни памяти свв. Петра и Февронии Муромских", open.getStringExtra("title"));
        links.shouldOverrideUrlLoading(web, "file:///android_asset/lent/great_compline-text");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Файл не найден: lent/great_compline-text", ShadowToast.getTextOfLatestToast());
        links.shouldOverrideUrlLoading(web, "file:///android_asset/molebny/molitva_o_rusi.htm");
        // A page without a known title gets one built from its file name, underscores to spaces
        // with each word capitalised, as the expected value shows.
        assertEquals("Molitva O Rusi", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        links.shouldOverrideUrlLoading(web, "https://azbyka.ru/biblia/?Rom.5:8-15");
        Intent reading = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingsActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals("Rom.5:8-15", reading.getStringExtra("URL"));
        links.shouldOverrideUrlLoading(web, "https://example.org/a");
        // Any other URL is passed on unchanged as the intent's data.
        assertEquals("https://example.org/a", shadowOf(activity).getNextStartedActivity().getDataString());

        // with offline readings turned off the page sends Bible links to the browser
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("readings_offline", false).commit();
        // Pausing and resuming makes the activity read the changed setting; the client is not
        // expected to pick up the change before this.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        links.shouldOverrideUrlLoading(web, "https://azbyka.ru/biblia/?Rom.5:8-15");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://azbyka.ru/biblia/?Rom.5:8-15", browser.getDataString());
    }
}
