package ru.veltavan.ukazaniyaplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import appcompat.AppBar;
import appcompat.BaseActivity;

import java.util.ArrayList;

import preference.PreferenceUtils;

import app.daycard.SubcatalogAdapter;

import app.interpretations.PreceptDatabase;

import ru.veltavan.ukazaniyaplus.R;

import databinding.ListScreenBinding;

import u6.g_2;

import ioutils.CloseableUtils;

import app.data.CalendarData;

/**
 * Lists precepts marked favorite. The list is rebuilt on every resume, so changes made elsewhere
 * show on return.
 */
public final class FavoritesActivity extends BaseActivity {
    public ListScreenBinding binding;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListScreenBinding inflated = ListScreenBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView((LinearLayout) inflated.root);
        AppBar supportActionBar = getAppBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUp(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        g_2.e(menu, "menu");
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        g_2.e(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The Up arrow acts as Back.
            getBackDispatcher().onBackPressed();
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
        // Preferences are read again on resume, so settings changed in SettingsActivity apply on
        // return.
        SharedPreferences defaultPreferences = getSharedPreferences(PreferenceUtils.getDefaultSharedPreferencesName(this), 0);
        g_2.d(defaultPreferences, "getDefaultSharedPreferences(...)");
        this.preferences = defaultPreferences;
        e_2.r(defaultPreferences);
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            g_2.i("preferences");
            throw null;
        }
        e_2.f(sharedPreferences);
        // The instance is discarded, and the code then relies on the static
        // PreceptDatabase.database. It throws if that is still null.
        new PreceptDatabase(this);
        ArrayList favorites = new ArrayList<>();
        SQLiteDatabase db = PreceptDatabase.database;
        if (db == null) {
            g_2.i("mDatabase");
            throw null;
        }
        // Each favorite id gets its own precept query below, one query per row.
        Cursor favoritesCursor = db.rawQuery("SELECT _id FROM favorites WHERE favorite = 1", null);
        try {
            while (favoritesCursor.moveToNext()) {
                int columnIndex = favoritesCursor.getColumnIndex("_id");
                // If the _id column is missing, the row is skipped instead of failing.
                Integer favoriteId = columnIndex < 0 ? null : Integer.valueOf(favoritesCursor.getInt(columnIndex));
                if (favoriteId != null) {
                    int id = favoriteId.intValue();
                    SQLiteDatabase preceptDb = PreceptDatabase.database;
                    if (preceptDb == null) {
                        g_2.i("mDatabase");
                        throw null;
                    }
                    // The id is bound as a query argument, not joined into the SQL text.
                    Cursor preceptCursor = preceptDb.rawQuery("SELECT dayOfMonth, month, title, all_title FROM precept WHERE _id = ?", new String[]{String.valueOf(id)});
                    try {
                        // A favorite id with no matching precept row is skipped silently.
                        if (preceptCursor.moveToFirst()) {
                            String dayOfMonth = PreceptDatabase.getString(preceptCursor, "dayOfMonth");
                            // Null columns become empty strings, so CalendarData never receives
                            // null.
                            if (dayOfMonth == null) {
                                dayOfMonth = "";
                            }
                            String month = PreceptDatabase.getString(preceptCursor, "month");
                            if (month == null) {
                                month = "";
                            }
                            String title = PreceptDatabase.getString(preceptCursor, "title");
                            if (title == null) {
                                title = "";
                            }
                            String allTitle = PreceptDatabase.getString(preceptCursor, "all_title");
                            if (allTitle == null) {
                                allTitle = "";
                            }
                            favorites.add(new CalendarData(dayOfMonth, month, title, allTitle));
                        }
                    } catch (Throwable error) {
                        // The cursor is closed before the error is rethrown. On the normal path it
                        // is closed after this block.
                        CloseableUtils.closeWithCause(preceptCursor, error);
                        throw error;
                    }
                    preceptCursor.close();
                }
            }
        } catch (Throwable error) {
            // The outer cursor gets the same handling, so an inner failure still closes both
            // cursors.
            CloseableUtils.closeWithCause(favoritesCursor, error);
            throw error;
        }
        favoritesCursor.close();
        SubcatalogAdapter subcatalogAdapter = new SubcatalogAdapter(favorites, this);
        ListScreenBinding currentBinding = this.binding;
        if (currentBinding == null) {
            g_2.i("binding");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) currentBinding.recyclerView;
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(subcatalogAdapter);
    }
}
