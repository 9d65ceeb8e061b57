/*
 * Hosts the settings fragment as the whole screen and reapplies the theme as soon as the
 * theme-mode preference changes. onCreate stores the default preferences in prefs, applies the
 * theme, places a SettingsFragment in the content area and registers the activity as a change
 * listener. onDestroy unregisters the same listener from the same prefs object. The up arrow acts
 * as back.
 */
package ru.veltavan.ukazaniyaplus.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import addons.SettingsFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.theme.ThemeHelper;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Shared by onCreate, onDestroy and the listener; the unregister call only matches if it uses
     * the same object the registration used.
     */
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle bundle) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        this.prefs = defaultSharedPreferences;
        // Applied before super.onCreate so the theme is in force before the window and views are
        // created.
        ThemeHelper.applyTheme(defaultSharedPreferences);
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace rather than add, so an activity re-created after a configuration change ends up
        // with one fragment, not two stacked ones.
        transaction.replace(android.R.id.content, new SettingsFragment());
        transaction.commit();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            // The listener stays registered until onDestroy, so changes made in the fragment reach
            // onSharedPreferenceChanged.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            // Pairs with the registration in onCreate so the preferences stop calling back into a
            // destroyed activity.
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the theme_mode key reacts; areEqual also copes with a null key, which then matches
        // nothing.
        if (Intrinsics.areEqual(key, "theme_mode")) {
            SharedPreferences sharedPreferences2 = this.prefs;
            if (sharedPreferences2 != null) {
                // Reads from the stored prefs rather than the argument; both refer to the default
                // preferences.
                ThemeHelper.applyTheme(sharedPreferences2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        }
    }
}
