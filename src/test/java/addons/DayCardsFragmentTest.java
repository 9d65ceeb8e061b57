/*
 * Tests the main screen's day-card pager and its special-service card. card reaches a page's view
 * through the RecyclerView that ViewPager2 keeps as its first child, using the holder bound at
 * that adapter position; a page that is not bound yields a null holder and a NullPointerException.
 * The first test checks the date on today's and tomorrow's cards, the button that opens the
 * instructions and a tap on a reading link. The second test calls updateSpecialCard with day
 * models directly and checks the card's label, title, click and hiding.
 */
package addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.daycard.DayCardModel;
import app.interpretations.PreceptDatabase;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, to find the link under a finger
public class DayCardsFragmentTest {
    private static View card(ViewPager2 pager, int position) {
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void todaysCardPagingAndItsButtonAndReadingLink() throws Exception {
        // before the switch hour (24 never comes) the pager opens on today
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("setting_tomorrow_time", 24).commit();
        try (MainScreen s = new MainScreen()) {
            ViewPager2 pager = s.activity.findViewById(R.id.viewPagerDayCards);
            // The test relies on the ids of consecutive days differing by one: today + 1 must be
            // the date on the next page.
            int today = PreceptDatabase.findIdByDate(Calendar.getInstance());
            assertEquals(0, pager.getCurrentItem());
            View card = card(pager, 0);
            assertEquals(PreceptDatabase.getDate(today) + " (сегодня)", ((TextView) card.findViewById(R.id.tvDate)).getText().toString());

            // With smoothScroll false the pager jumps without animation, and idling lets page 1
            // bind before its card is read.
            pager.setCurrentItem(1, false);
            MainScreen.idle();
            assertEquals(PreceptDatabase.getDate(today + 1) + " (завтра)", ((TextView) card(pager, 1).findViewById(R.id.tvDate)).getText().toString());
            // Page 0 is made current again so that the card view held earlier is the one on screen
            // when its button and link are used.
            pager.setCurrentItem(0, false);
            MainScreen.idle();

            card.findViewById(R.id.btnToIndications).performClick();
            Intent open = shadowOf(s.activity).getNextStartedActivity();
            assertEquals(UkazaniyaActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(PreceptDatabase.getFile(today), open.getStringExtra("file_name"));

            // a tap on the first reading link opens the reading in the app, and only that
            TextView reads = card.findViewById(R.id.tvGospelReadings);
            Spanned text = (Spanned) reads.getText();
            URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
            // The midpoint of the first link's span is used as the tap point, away from its edges
            // where the touch could fall on neighbouring text.
            int offset = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
            Layout layout = reads.getLayout();
            int line = layout.getLineForOffset(offset);
            // Layout positions are relative to the text, so the total left and top padding are
            // added to get view coordinates. The extra pixel keeps x just inside the character.
            float x = layout.getPrimaryHorizontal(offset) + reads.getTotalPaddingLeft() + 1;
            float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + reads.getTotalPaddingTop();
            // A drag whose start and end x are equal is a tap at (x, y), which the link handling
            // resolves to the span under it.
            MainScreen.drag(reads, x, x, y);
            // The expected URL extra is the text between biblia/? and the closing quote in the
            // first match of today's reading HTML, the same reference that the tapped span is
            // expected to carry.
            Matcher ref = Pattern.compile("biblia/\\?([^\"]+)\"").matcher(PreceptDatabase.getReading(today));
            assertTrue(ref.find());
            open = shadowOf(s.activity).getNextStartedActivity();
            assertEquals(ReadingsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(ref.group(1), open.getStringExtra("URL"));
            // The queue must now be empty: the tap starts exactly one activity.
            assertNull(shadowOf(s.activity).getNextStartedActivity());
        }
    }

    @Test
    public void specialServiceCardShowsForItsDayAndOpensTheService() throws Exception {
        try (MainScreen s = new MainScreen()) {
            DayCardsFragment days = (DayCardsFragment) s.shown();
            View card = s.activity.findViewById(R.id.cvSpecialMoleben);
            // the page callback passes each page's day: tomorrow's is the Victory Day service
            days.updateSpecialCard(new DayCardModel(129, "", "", "", "", false, "den_pobedy.htm", "Молебен в день Победы"), 1);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("АКТУАЛЬНО ЗАВТРА", ((TextView) s.activity.findViewById(R.id.tvSpecialLabel)).getText().toString());
            assertEquals("Молебен в день Победы", ((TextView) s.activity.findViewById(R.id.tvSpecialTitle)).getText().toString());
            card.performClick();
            // Advancing the main looper by 200 ms runs any delayed work of the click before the
            // started intent is read.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Intent open = shadowOf(s.activity).getNextStartedActivity();
            assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("den_pobedy.htm", open.getStringExtra("file_name"));
            assertEquals("Молебен в день Победы", open.getStringExtra("title"));

            // A model with a null file and title, passed for position 2, must hide the card. The
            // longer idle lets a delayed hide finish.
            days.updateSpecialCard(new DayCardModel(130, "", "", "", "", false, null, null), 2);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, card.getVisibility());
        }
    }
}
