/*
 * Checks that printing from UkazaniyaActivity without PRO opens the locked-feature dialog, naming
 * the print feature. Picking the yearly plan builds the buy button's text from the plan and price
 * strings, and the buy click opens the /buy/ page with plan=year. The have-key button swaps the
 * locked dialog for the activation dialog.
 */
package app.subscription.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

@RunWith(RobolectricTestRunner.class)
public class ProFeatureLockedDialogTest {
    @Test
    public void printWithoutProShowsTheLockWithItsBuyAndKeyWays() {
        // Resets the SubscriptionManager singleton so that state left by another test cannot make
        // PRO active.
        SubscriptionManager.instance = null;
        UkazaniyaActivity activity = Robolectric.buildActivity(UkazaniyaActivity.class,
                new Intent().putExtra("file_name", "jan072026")).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_print);
        // Showing a dialog fragment commits its transaction asynchronously, so the looper runs
        // before the lookup.
        ShadowLooper.idleMainLooper();
        FragmentManager fm = activity.getSupportFragmentManager();
        View lock = fm.findFragmentByTag("ProFeatureLockedDialogFragment").getView();
        assertEquals(activity.getString(R.string.subscription_feature_print_indications),
                ((TextView) lock.findViewById(R.id.tvFeatureName)).getText().toString());

        lock.findViewById(R.id.planYear).performClick();
        TextView buy = lock.findViewById(R.id.btnBuy);
        assertEquals(activity.getString(R.string.buy_plan, activity.getString(R.string.plan_year_accusative),
                activity.getString(R.string.subscription_price_year)), buy.getText().toString());
        buy.performClick();
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/buy/", page.getPath());
        assertEquals("year", page.getQueryParameter("plan"));

        lock.findViewById(R.id.btnHaveKey).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fm.findFragmentByTag("ProFeatureLockedDialogFragment"));
        assertNotNull(fm.findFragmentByTag("ActivateProDialogFragment"));
    }
}
