/*
 * Shows the user's favourite precepts as a list. onCreate only inflates the layout and enables the
 * Up arrow. Each onResume reapplies the theme settings, reads every id marked favorite = 1 from
 * the favorites table, and looks up that precept's day, month, title and full title. It then wraps
 * the results as CalendarData and hands them to a new SubcatalogAdapter. Because the list is
 * rebuilt on every resume, it reflects the favorites table as it is whenever the screen returns to
 * the foreground.
 */
package ru.veltavan.ukazaniyaplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import app.daycard.SubcatalogAdapter;

import app.interpretations.PreceptDatabase;
import app.theme.ThemeHelper;

import ru.veltavan.ukazaniyaplus.R;

import databinding.ListScreenBinding;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import app.data.CalendarData;

public final class FavoritesActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read in onResume; since onCreate runs first, the uninitialized-property
     * check there does not fire in the normal lifecycle.
     */
    public ListScreenBinding binding;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListScreenBinding inflated = ListScreenBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.root);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // The Up arrow behaves like Back and returns to whichever screen opened this one.
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (itemId == R.id.menu_item_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultPreferences, "getDefaultSharedPreferences(...)");
        this.preferences = defaultPreferences;
        ThemeHelper.applySettings(defaultPreferences);
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        ThemeHelper.applyTheme(sharedPreferences);
        // The new instance is discarded; the queries below use the static
        // PreceptDatabase.database, and each use checks it for null first.
        new PreceptDatabase(this);
        ArrayList favorites = new ArrayList<>();
        SQLiteDatabase db = PreceptDatabase.database;
        if (db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDatabase");
            throw null;
        }
        // This is one query for the ids and then one query per favorite, so 20 favorites cost 21
        // queries. There is no ORDER BY, so the list follows whatever order SQLite returns.
        Cursor favoritesCursor = db.rawQuery("SELECT _id FROM favorites WHERE favorite = 1", null);
        try {
            while (favoritesCursor.moveToNext()) {
                int columnIndex = favoritesCursor.getColumnIndex("_id");
                // getColumnIndex returns -1 for a missing column; such rows are skipped instead of
                // being read at an invalid index.
                Integer favoriteId = columnIndex < 0 ? null : Integer.valueOf(favoritesCursor.getInt(columnIndex));
                if (favoriteId != null) {
                    int id = favoriteId.intValue();
                    SQLiteDatabase preceptDb = PreceptDatabase.database;
                    if (preceptDb == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDatabase");
                        throw null;
                    }
                    // rawQuery takes its selection arguments as strings, so the integer id is
                    // bound in text form.
                    Cursor preceptCursor = preceptDb.rawQuery("SELECT dayOfMonth, month, title, all_title FROM precept WHERE _id = ?", new String[]{String.valueOf(id)});
                    try {
                        // A favorite whose precept row is missing adds nothing, so the list can be
                        // shorter than the number of favorite ids.
                        if (preceptCursor.moveToFirst()) {
                            String dayOfMonth = PreceptDatabase.getStringColumn(preceptCursor, "dayOfMonth");
                            if (dayOfMonth == null) {
                                // Null columns become empty strings, so each CalendarData field is
                                // non-null.
                                dayOfMonth = "";
                            }
                            String month = PreceptDatabase.getStringColumn(preceptCursor, "month");
                            if (month == null) {
                                month = "";
                            }
                            String title = PreceptDatabase.getStringColumn(preceptCursor, "title");
                            if (title == null) {
                                title = "";
                            }
                            String allTitle = PreceptDatabase.getStringColumn(preceptCursor, "all_title");
                            if (allTitle == null) {
                                allTitle = "";
                            }
                            favorites.add(new CalendarData(dayOfMonth, month, title, allTitle));
                        }
                    } catch (Throwable error) {
                        // On an exception, closeFinally closes the cursor, attaching any error
                        // from closing as suppressed, and the original error is rethrown. On
                        // success the cursor is closed after the block, so each path closes it
                        // exactly once.
                        CloseableKt.closeFinally(preceptCursor, error);
                        throw error;
                    }
                    preceptCursor.close();
                }
            }
        } catch (Throwable error) {
            CloseableKt.closeFinally(favoritesCursor, error);
            throw error;
        }
        favoritesCursor.close();
        SubcatalogAdapter subcatalogAdapter = new SubcatalogAdapter(favorites, this);
        ListScreenBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = currentBinding.recyclerView;
        recyclerView.getContext();
        // A fresh layout manager and adapter replace the ones set on any earlier resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(subcatalogAdapter);
    }
}
