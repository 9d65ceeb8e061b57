/*
 * Tests MolebnyActivity's list and the ViewActivity it opens, which loads an HTML page named by
 * "file_name" into a WebView. shown() reads the last data passed to loadDataWithBaseURL. A missing
 * page closes ViewActivity with a toast. The "bdenie" order-of-service page shows a typikon note
 * in a separate TextView.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.MainScreen;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MolebnyActivityTest {

    private static String shown(ViewActivity view) {
        return shadowOf(view.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void listsTheServicesAndOpensOneInViewActivity() {
        MolebnyActivity molebny = Robolectric.buildActivity(MolebnyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = molebny.binding.recyclerView;
        // The list has 17 services; its first row opens "den_pobedy.htm".
        assertEquals(17, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(molebny).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("den_pobedy.htm", intent.getStringExtra("file_name"));
        // ViewActivity is built from the captured intent itself, and its "title" extra becomes the
        // activity title.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), view.getTitle().toString());
        assertTrue(shown(view).contains("Последование молебна в день Победы"));
        assertTrue(shown(view).contains("<hr>"));

        // the divider setting takes the dividers out on return to the screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("hide_hr_tag", true).commit();
        // hide_hr_tag is committed synchronously before a new ViewActivity is built, so that
        // screen loads the page without "<hr>" while keeping its text.
        view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        assertFalse(shown(view).contains("<hr>"));
        assertTrue(shown(view).contains("Последование молебна в день Победы"));
    }

    @Test
    public void viewActivityClosesWhenThePageIsMissing() {
        Intent intent = new Intent().putExtra("file_name", "no_such_page.htm").putExtra("title", "Нет");
        // Only create() runs, because the activity already finishes there when the page is absent.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).create().get();
        assertTrue(view.isFinishing());
        assertEquals("Извините, данных нет. Подождите обновления приложения.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOrderPageShowsTheTypikonNote() {
        Intent intent = new Intent().putExtra("file_name", "bdenie").putExtra("title", "Порядок богослужения");
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Advances the clock 600 ms so that a delayed note view gets shown.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        boolean noted = false;
        // Walks every TextView under the decor view, and any one starting with the note passes.
        for (TextView t : MainScreen.find(view.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<>())) {
            noted |= t.getText().toString().startsWith("Это общие указания.");
        }
        assertTrue(noted);
    }
}
