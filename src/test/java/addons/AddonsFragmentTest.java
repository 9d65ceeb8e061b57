/*
 * Drives the add-ons tab under Robolectric through MainScreen and checks which viewer each control
 * opens. The helper opened takes the next started activity and checks that it targets ViewActivity
 * with the expected file_name and title extras. It then opens the asset path that
 * ResourcePaths.folderFor gives for that file, so a missing asset fails the test. One test sets
 * the type, weekday and period controls and presses the constructor and katavasii buttons; the
 * other picks an entry in the Great Lent dialog.
 */
package addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

@RunWith(RobolectricTestRunner.class)
public class AddonsFragmentTest {
    private static Intent opened(MainScreen s, String file, String title) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next launch. If nothing was started it returns null, and getComponent then throws.
        Intent open = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file, open.getStringExtra("file_name"));
        assertEquals(title, open.getStringExtra("title"));
        // the shipped asset the viewer will read
        s.activity.getAssets().open(app.subscription.ui.ResourcePaths.folderFor(file)).close();
        return open;
    }

    @Test
    public void spinnersAndRadioChooseTheServiceExample() throws Exception {
        // a spinner tells its listener only of a changed selection, later, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try (MainScreen s = new MainScreen()) {
            AddonsFragment f = (AddonsFragment) s.tab(R.id.addonsFragment);
            f.spinTypes.setSelection(3); // Полиелейный святой
            f.spinDays.setSelection(1); // Суббота
            // Idling runs the selection callbacks that the spinners post, so the type and day are
            // applied before the period button is clicked.
            MainScreen.idle();
            f.radioOtdanie.performClick();
            f.buttonConstructor.performClick();
            opened(s, "polieley_otdanie_sub", "Порядок богослужения");

            // the last type has one example only: first day, no period
            f.spinTypes.setSelection(5);
            MainScreen.idle();
            // After the last type is chosen, the day spinner must be back on its first entry, both
            // period buttons must be disabled and the no-period button checked.
            assertEquals(0, f.spinDays.getSelectedItemPosition());
            assertFalse(f.radioPreholiday.isEnabled());
            assertFalse(f.radioOtdanie.isEnabled());
            assertTrue(f.radioNothing.isChecked());
            f.buttonConstructor.performClick();
            opened(s, "polieley_dva", "Порядок богослужения");

            f.buttonKatavasii.performClick();
            opened(s, "katavasii", f.buttonKatavasii.getText().toString());
        } finally {
            // Clearing the property in finally keeps it from leaking into later tests, even when
            // an assert throws.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void lentDialogOpensThePickedService() throws Exception {
        try (MainScreen s = new MainScreen()) {
            AddonsFragment f = (AddonsFragment) s.tab(R.id.addonsFragment);
            f.buttonVelikiyPost.performClick();
            MainScreen.idle();
            // The dialog is shown through the fragment's child manager under this tag, so it is
            // looked up there and not in the activity's manager.
            DialogFragment d = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("GreatLentDialog");
            AlertDialog dialog = (AlertDialog) d.getDialog();
            assertEquals(7, dialog.getListView().getAdapter().getCount());
            // Of the seven entries, position 5 is the sixth; it must open the lpd file with that
            // title.
            dialog.getListView().performItemClick(null, 5, 5);
            MainScreen.idle();
            opened(s, "lpd", "Вечерня с Литургией Преждеосвященных Даров");
        }
    }
}
