package ru.veltavan.ukazaniyaplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import addons.AddonsFragment;
import addons.CalendarFragment;
import addons.DayCardsFragment;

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
            assertEquals(R.id.mainFragment, s.activity.getSelectedItemId());
        }
    }

    @Test
    public void calendarActionAndRecreationPickTheStartTab() throws Exception {
        try (MainScreen s = new MainScreen(new Intent("android.intent.action.VIEW_CALENDAR"))) {
            assertTrue(s.shown() instanceof CalendarFragment);
        }
        try (MainScreen s = new MainScreen()) {
            s.tab(R.id.addonsFragment);
            Bundle state = new Bundle();
            s.controller.saveInstanceState(state);
            assertEquals(R.id.addonsFragment, state.getInt("SELECTED_ITEM"));
            s.controller.recreate();
            MainScreen.idle();
            MainActivity again = s.controller.get();
            assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddonsFragment);
            assertEquals(R.id.addonsFragment, again.getSelectedItemId());
            assertEquals(R.id.addonsFragment, ((BottomNavigationView) again.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        }
    }
}
