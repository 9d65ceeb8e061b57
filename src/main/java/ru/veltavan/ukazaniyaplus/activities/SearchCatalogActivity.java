/*
 * Shows the days whose short or full title contains a search text passed in the launching intent.
 * onCreate reads the "search_text" extra and queries the precept table in the shared database,
 * matching either title column. It copies each row into a CalendarData list, turning null columns
 * into empty strings, and hands the finished list to a SubcatalogAdapter on a RecyclerView. When
 * the subscription manager reports access, an extra clickable year-search line is shown. The menu
 * leads back or to settings, and onResume re-reads default preferences to apply theme settings
 * each time the screen returns.
 */
package ru.veltavan.ukazaniyaplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.daycard.SubcatalogAdapter;
import app.data.CalendarData;
import app.databinding.ActivitySearchCatalogBinding;
import app.interpretations.PreceptDatabase;
import app.subscription.ui.ActionClickListener;
import app.subscription.ui.SubscriptionManager;
import app.theme.ThemeHelper;

import java.util.ArrayList;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import ru.veltavan.ukazaniyaplus.R;

public final class SearchCatalogActivity extends AppCompatActivity {
    public static final int $stable = 0;
    /**
     * Assigned in onCreate before any other use; every later read checks for null and throws if it
     * is still unset.
     */
    public ActivitySearchCatalogBinding binding;
    /**
     * Assigned only in onResume, so it is null until the first resume.
     */
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivitySearchCatalogBinding inflatedBinding = ActivitySearchCatalogBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.rootView);
        // Missing extras or a missing key give null. onCreate then returns after setContentView,
        // leaving the layout with no title, list or adapter.
        String searchText = getIntent().getExtras() != null ? getIntent().getExtras().getString("search_text") : null;
        if (searchText == null) {
            return;
        }
        // The screen title is the search text itself.
        setTitle(searchText);
        if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            Intrinsics.checkNotNull(supportActionBar);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The constructor opens the shared database referenced by PreceptDatabase.database
        new PreceptDatabase(this);
        // Receives one CalendarData per matching row, in whatever order the query returns them,
        // since there is no ORDER BY.
        ArrayList days = new ArrayList();
        SQLiteDatabase database = PreceptDatabase.database;
        // A static field still unset after the constructor ran is reported as an uninitialized
        // property and ends onCreate with an exception.
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDatabase");
            throw null;
        }
        // The same text is bound to both placeholders wrapped in percent signs, so it may appear
        // anywhere in either column; "abc" becomes "%abc%". SQLite's LIKE ignores case only for
        // ASCII letters.
        Cursor cursor = database.rawQuery("SELECT dayOfMonth, month, title, all_title FROM precept WHERE title LIKE ? OR all_title LIKE ?", new String[]{"%" + searchText + "%", "%" + searchText + "%"});
        try {
            Intrinsics.checkNotNull(cursor);
            while (cursor.moveToNext()) {
                // Each column is read by name, and a null value becomes "" so CalendarData never
                // receives null.
                String dayOfMonth = PreceptDatabase.getStringColumn(cursor, "dayOfMonth");
                if (dayOfMonth == null) {
                    dayOfMonth = "";
                }
                String month = PreceptDatabase.getStringColumn(cursor, "month");
                if (month == null) {
                    month = "";
                }
                String title = PreceptDatabase.getStringColumn(cursor, "title");
                if (title == null) {
                    title = "";
                }
                String allTitle = PreceptDatabase.getStringColumn(cursor, "all_title");
                if (allTitle == null) {
                    allTitle = "";
                }
                days.add(new CalendarData(dayOfMonth, month, title, allTitle));
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // closeFinally closes the cursor and, if closing also fails, attaches that failure
                // to the original one. The original exception then propagates out of onCreate.
                CloseableKt.closeFinally(cursor, th);
            }
        }
        // This is the close on the normal path. All rows are already copied into days, so the
        // adapter does not depend on the cursor.
        cursor.close();
        // Only users with access see the year-search line; otherwise it keeps the visibility set
        // in the layout.
        if (SubscriptionManager.Companion.getInstance(this).hasAccess()) {
            ActivitySearchCatalogBinding activitySearchCatalogBinding = this.binding;
            if (activitySearchCatalogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The string resource is formatted with the search text as its argument.
            activitySearchCatalogBinding.yearSearchText.setText(getString(R.string.year_search_in_text, searchText));
            ActivitySearchCatalogBinding activitySearchCatalogBinding2 = this.binding;
            if (activitySearchCatalogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activitySearchCatalogBinding2.yearSearchText.setVisibility(View.VISIBLE);
            ActivitySearchCatalogBinding activitySearchCatalogBinding3 = this.binding;
            if (activitySearchCatalogBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activitySearchCatalogBinding3.yearSearchText.setOnClickListener(new ActionClickListener(5, this, searchText));
        }
        // Built only after every row is copied; a search with no hits gives an empty list and an
        // empty screen.
        SubcatalogAdapter subcatalogAdapter = new SubcatalogAdapter(days, this);
        ActivitySearchCatalogBinding activitySearchCatalogBinding4 = this.binding;
        if (activitySearchCatalogBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = activitySearchCatalogBinding4.recyclerView;
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(subcatalogAdapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate is handled as a back press, returning to the previous
        // screen.
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // Items other than home and settings go to the superclass, which handles or ignores them.
        if (itemId != R.id.menu_item_settings) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences are re-read on every resume, so theme changes made in SettingsActivity take
        // effect on return.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        this.preferences = defaultSharedPreferences;
        ThemeHelper.applySettings(defaultSharedPreferences);
        SharedPreferences sharedPreferences = this.preferences;
        // This branch always holds because the field was assigned two lines above.
        if (sharedPreferences != null) {
            ThemeHelper.applyTheme(sharedPreferences);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }
}
