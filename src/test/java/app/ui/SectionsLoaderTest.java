/*
 * A Robolectric test that opens the day reader for 7 January 2026 and drives its output chooser
 * through DialogActionListener, once with item 0 (print) and once with item 1 (Word). The page's
 * JavaScript never runs here, so the test answers each call itself through the shadow WebView's
 * last evaluated script and its callback. Each answer must go to the callback captured just before
 * it, so the order of the steps matters.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/** The print / Word items of the reader's output chooser (shown behind the PRO check). */
@RunWith(RobolectricTestRunner.class)
public class SectionsLoaderTest {
    @Test
    public void printAsksThePageForThePickedSectionAndWordExportsAPageWithoutSections() throws Exception {
        UkazaniyaActivity activity = Robolectric.buildActivity(UkazaniyaActivity.class,
                new Intent().putExtra("file_name", "jan072026")).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowWebView page = shadowOf(activity.pagerAdapter.dayReading.getWebView());

        // Item 0 first asks the page for its section names; the reply of two names becomes a
        // chooser of three rows, "Весь текст" followed by the two sections.
        new DialogActionListener(1, activity).onClick(null, 0);
        assertEquals("window.bogoSections ? bogoSections() : []", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"Вечерня\",\"Литургия\"]");
        ShadowLooper.idleMainLooper();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, choice.getListView().getCount());
        assertEquals("Весь текст", choice.getListView().getItemAtPosition(0));
        // Row 2 is the second section, "Литургия", so the print script is asked for section index
        // 1, one less than the row position.
        choice.getListView().performItemClick(null, 2, 2);
        assertEquals("window.bogoPrintHtml ? bogoPrintHtml(1, -1) : null", page.getLastEvaluatedJavascript());

        new DialogActionListener(1, activity).onClick(null, 1);
        // An empty section list gives no chooser, so the Word export goes straight to the block
        // script with -1, -1.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("[]");
        assertEquals("window.bogoWordBlocks ? JSON.stringify(bogoWordBlocks(-1, -1)) : null", page.getLastEvaluatedJavascript());
        // evaluateJavascript hands back its result JSON-encoded, so the stringified blocks arrive
        // as a quoted JSON string.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("[{\"runs\":[{\"t\":\"Слава\"}]}]"));
        File exports = new File(activity.getFilesDir(), "exports");
        // The file is written off the main looper, so this polls for up to 500 × 20 ms = 10 s,
        // until the latest dialog is no longer the chooser.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == choice; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String[] files = exports.list();
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].startsWith("7_января_2026") && files[0].endsWith(".docx"));
    }
}
