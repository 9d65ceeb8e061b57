/*
 * Tests ViewActivity's find bar against a shadow WebView that records each script and lets the
 * test supply its result. Typing sends a bogoFind call, guarded for pages without that function. A
 * match count makes the bar jump to the first match with bogoFindGo, whose reply is the current
 * index, shown one-based as n из total. A null reply means the page is not ready, so the query is
 * sent again after a pause, and -1 shows no matches.
 */
package app.subscription.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FindBarTest {
    private ViewActivity activity;
    private ShadowWebView page;

    private void openAndType(String term) {
        activity = Robolectric.buildActivity(ViewActivity.class,
                new Intent().putExtra("file_name", "beremennym.htm").putExtra("title", "Молебен")).setup().get();
        page = shadowOf(activity.getWebView());
        shadowOf(activity).clickMenuItem(R.id.action_find);
        ((EditText) activity.findViewById(R.id.findInput)).setText(term);
        // Advances the looper's clock by 300 ms so the search, which waits after typing, gets
        // sent.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void answer(String value) {
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.findCount)).getText().toString();
    }

    @Test
    public void termIsFoundOnThePageAndMatchesAreStepped() {
        openAndType("Бо\"г");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.findBar).getVisibility());
        // The term is JSON-escaped inside the script, so the quote in Бо"г cannot end the string
        // literal.
        assertEquals("window.bogoFind ? bogoFind(\"Бо\\\"г\") : -1", page.getLastEvaluatedJavascript());
        answer("3");
        assertEquals("bogoFindGo(0)", page.getLastEvaluatedJavascript());
        answer("0");
        assertEquals("1 из 3", counter());

        activity.findViewById(R.id.findPrev).performClick();
        // Prev sends a step of -1; the page answers 2, the last of three matches, shown as 3 из 3.
        assertEquals("bogoFindGo(-1)", page.getLastEvaluatedJavascript());
        answer("2");
        assertEquals("3 из 3", counter());

        activity.findViewById(R.id.findClose).performClick();
        assertEquals("window.bogoFindClear && bogoFindClear()", page.getLastEvaluatedJavascript());
        assertEquals(View.GONE, activity.findViewById(R.id.findBar).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.findInput)).getText().toString());
    }

    @Test
    public void pageNotReadyIsAskedAgainThenCountsAsNoMatch() {
        openAndType("свет");
        // Twenty null replies in a row each leave the counter empty and, after 150 ms, resend the
        // same query.
        for (int i = 0; i < 20; i++) {
            answer("null");
            assertEquals("", counter());
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        }
        assertEquals("window.bogoFind ? bogoFind(\"свет\") : -1", page.getLastEvaluatedJavascript());
        answer("-1");
        assertEquals("Нет совпадений", counter());
    }
}
