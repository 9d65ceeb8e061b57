/*
 * Uses MainScreen to host the subscription status dialog and ProTourDialog. step finds the n-th
 * row of the tour list that has a title, reopening the tour if the previous click closed it. With
 * no key, the status shows a dash and no copy button, and its tour button replaces it with the
 * tour. Each of the first three steps starts its activity and closes the tour, while the fourth
 * hides its open view and starts nothing.
 */
package app.subscription.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity;

/** The status dialog and the tour that PRO users get (shown behind the PRO check): the steps open the PRO screens. */
@RunWith(RobolectricTestRunner.class)
public class ProTourDialogTest {
    private static View step(MainScreen s, int index) {
        // Each step click dismisses the tour, so it is shown again before the next lookup.
        if (s.activity.getSupportFragmentManager().findFragmentByTag("ProTourDialogFragment") == null) {
            new ProTourDialog().show(s.activity.getSupportFragmentManager(), "ProTourDialogFragment");
            MainScreen.idle();
        }
        ViewGroup list = ((ProTourDialog) s.activity.getSupportFragmentManager().findFragmentByTag("ProTourDialogFragment")).binding.tourList;
        int found = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows holding a tourTitle count as steps; found is compared before it is
            // incremented, so index 0 is the first such row.
            if (row.findViewById(R.id.tourTitle) != null && found++ == index) return row;
        }
        throw new AssertionError("no step " + index);
    }

    @Test
    public void statusDialogLeadsToTheTourWhoseStepsOpenScheduleReaderAndYearSearch() throws Exception {
        SubscriptionManager.instance = null;
        try (MainScreen s = new MainScreen()) {
            SubscriptionStatusDialog status = new SubscriptionStatusDialog();
            status.show(s.activity.getSupportFragmentManager(), "SubscriptionStatusDialogFragment");
            MainScreen.idle();
            assertEquals("—", status.binding.keyText.getText().toString());
            assertEquals(View.GONE, status.binding.copyKeyButton.getVisibility());
            status.binding.tourButton.performClick();
            MainScreen.idle();
            assertNull(s.activity.getSupportFragmentManager().findFragmentByTag("SubscriptionStatusDialogFragment"));
            Class<?>[] opens = {ScheduleActivity.class, ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity.class, TextSearchActivity.class};
            for (int i = 0; i < 3; i++) {
                step(s, i).performClick();
                MainScreen.idle();
                assertEquals(opens[i].getName(), shadowOf(s.activity).getNextStartedActivity().getComponent().getClassName());
                assertNull(s.activity.getSupportFragmentManager().findFragmentByTag("ProTourDialogFragment"));
            }
            // Using the steps leaves the pro_tour_shown flag set.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(s.activity).getBoolean("pro_tour_shown", false));
            View last = step(s, 3);
            assertEquals(View.GONE, last.findViewById(R.id.tourOpen).getVisibility());
            last.performClick();
            assertNull(shadowOf(s.activity).getNextStartedActivity());
        }
    }
}
