/*
 * Drives ProPromptTask, which offers SupportDialog once the opCount0126 preference reaches six,
 * unless opDonate0126 is set. Each MainScreen start raises the count by one. prompt runs the task
 * again to its end, then advances the clock 1300 ms for the delayed dialog. Later and PRO both
 * drop the count back to 3, and PRO also opens the subscription invite, while Never sets
 * opDonate0126 and stops further offers.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.subscription.ui.SubscriptionInviteDialog;
import app.subscription.ui.SubscriptionManager;
import app.subscription.ui.SupportDialog;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class ProPromptTaskTest {
    private static SupportDialog offer(MainScreen s) {
        return (SupportDialog) s.activity.getSupportFragmentManager().findFragmentByTag("SupportDialogFragment");
    }

    /** Runs the start-up prompt once more to its end, then lets its delayed offer come. */
    private static SupportDialog prompt(MainScreen s) throws Exception {
        // runBlocking lets Java call the suspending run and wait for it to finish.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new ProPromptTask(s.activity, 0).run(c));
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        return offer(s);
    }

    @Test
    public void supportIsOfferedFromTheSixthStartUntilRefused() throws Exception {
        SubscriptionManager.instance = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Starting at 4, the next start brings the count to 5, one short of an offer.
        prefs.edit().putInt("opCount0126", 4).commit();
        try (MainScreen s = new MainScreen()) {
            assertEquals(5, prefs.getInt("opCount0126", 0));
            assertNull(prompt(s));
        }
        try (MainScreen s = new MainScreen()) {
            assertEquals(6, prefs.getInt("opCount0126", 0));
            // This start's own prompt shows the offer after a delay, so the test polls for it
            // instead of calling prompt.
            for (int i = 0; i < 500 && offer(s) == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            SupportDialog dialog = offer(s);
            dialog.binding.btnLater.performClick();
            MainScreen.idle();
            // Later lowers the count to 3, so three more starts pass before the next offer.
            assertEquals(3, prefs.getInt("opCount0126", 0));
            assertNull(offer(s));

            prefs.edit().putInt("opCount0126", 6).commit();
            prompt(s).binding.btnPro.performClick();
            MainScreen.idle();
            assertEquals(3, prefs.getInt("opCount0126", 0));
            assertTrue(s.activity.getSupportFragmentManager().findFragmentByTag("SubscriptionInviteFragment") instanceof SubscriptionInviteDialog);

            prefs.edit().putInt("opCount0126", 6).commit();
            prompt(s).binding.btnNever.performClick();
            MainScreen.idle();
            assertTrue(prefs.getBoolean("opDonate0126", false));
            assertNull(offer(s));
            // Once Never was chosen, even a count past six brings no offer.
            prefs.edit().putInt("opCount0126", 9).commit();
            assertNull(prompt(s));
        }
    }
}
