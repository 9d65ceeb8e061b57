/*
 * Activity tests of the main screen, each built through MainScreen in try-with-resources so the
 * stubs and properties are torn down after it. They cover switching among the three bottom tabs,
 * choosing the start tab from the calendar intent action or from saved state after recreation, and
 * the options menu: search, settings, favourites, share, about and the social links sheet.
 */
package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import addons.AddonsFragment;
import addons.CalendarFragment;
import addons.DayCardsFragment;

import app.subscription.ui.SocialLinksSheet;
import app.ui.AboutDialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.veltavan.ukazaniyaplus.MainScreen;
import ru.veltavan.ukazaniyaplus.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void bottomNavigationSwitchesTheThreeTabs() throws Exception {
        try (MainScreen s = new MainScreen()) {
            assertTrue(s.shown() instanceof DayCardsFragment);
            assertTrue(s.tab(R.id.calendarFragment) instanceof CalendarFragment);
            assertTrue(s.tab(R.id.addonsFragment) instanceof AddonsFragment);
            assertTrue(s.tab(R.id.mainFragment) instanceof DayCardsFragment);
            // The activity's own selected id follows the bottom navigation.
            assertEquals(R.id.mainFragment, s.activity.getSelectedItemId());
        }
    }

    @Test
    public void calendarActionAndRecreationPickTheStartTab() throws Exception {
        // The "android.intent.action.VIEW_CALENDAR" action makes the calendar the start tab.
        try (MainScreen s = new MainScreen(new Intent("android.intent.action.VIEW_CALENDAR"))) {
            assertTrue(s.shown() instanceof CalendarFragment);
        }
        try (MainScreen s = new MainScreen()) {
            s.tab(R.id.addonsFragment);
            Bundle state = new Bundle();
            // The tab is saved under "SELECTED_ITEM". recreate() then builds a new instance, so
            // s.activity still refers to the old one and the test reads controller.get() again.
            s.controller.saveInstanceState(state);
            assertEquals(R.id.addonsFragment, state.getInt("SELECTED_ITEM"));
            s.controller.recreate();
            // The idle lets the restored fragment transaction commit before the container is
            // checked.
            MainScreen.idle();
            MainActivity again = s.controller.get();
            assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddonsFragment);
            assertEquals(R.id.addonsFragment, again.getSelectedItemId());
            assertEquals(R.id.addonsFragment, ((BottomNavigationView) again.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        }
    }

    @Test
    public void menuOpensSearchSettingsFavouritesShareAboutAndLinks() throws Exception {
        try (MainScreen s = new MainScreen()) {
            MainActivity a = s.activity;
            // A hand-built MenuBuilder gives access to the SearchView. Submitting the query with
            // true starts SearchCatalogActivity with the text in "search_text".
            MenuBuilder menu = new MenuBuilder(a);
            a.onCreateOptionsMenu(menu);
            ((SearchView) menu.findItem(R.id.menu_item_search).getActionView()).setQuery("Рождество", true);
            Intent search = shadowOf(a).getNextStartedActivity();
            assertEquals(SearchCatalogActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("Рождество", search.getStringExtra("search_text"));

            shadowOf(a).clickMenuItem(R.id.menu_item_settings);
            assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            shadowOf(a).clickMenuItem(R.id.menu_item_favorites);
            assertEquals(FavoritesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            shadowOf(a).clickMenuItem(R.id.menu_item_share);
            // Share starts a chooser, and the ACTION_SEND intent with a t.me link in its text
            // travels inside it as EXTRA_INTENT.
            Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://t.me/"));

            shadowOf(a).clickMenuItem(R.id.menu_item_about);
            MainScreen.idle();
            // About is a dialog fragment tagged "dialog". Its positive button dismisses it, and
            // the idle lets the fragment's removal complete.
            AboutDialogFragment about = (AboutDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
            TextView message = about.getDialog().findViewById(android.R.id.message);
            assertEquals(a.getString(R.string.about_text), message.getText().toString());
            ((AlertDialog) about.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainScreen.idle();
            assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") == null);

            shadowOf(a).clickMenuItem(R.id.menu_item_social);
            MainScreen.idle();
            // The links sheet is found by its tag, and its site row starts ACTION_VIEW on the
            // developer address.
            SocialLinksSheet sheet = (SocialLinksSheet) a.getSupportFragmentManager().findFragmentByTag("SocialLinksSheet");
            sheet.binding.rowSite.getRoot().performClick();
            Intent site = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://developer.example", site.getDataString());
        }
    }
}
