/*
 * Shows a tabbed pager of day-card pages for one reading reference passed in the "URL" intent
 * extra, and titles the action bar from a database lookup of that reference. onCreate applies the
 * theme, binds four required views by hand, builds a DayCardPagerAdapter with the reference, links
 * the tabs to the pager and opens the tab stored under "default_tab". The title lookup lazily
 * opens the static ReadingsDatabase.database under ReadingsDatabase.lock, so one SQLiteDatabase is
 * reused by every instance. An extended floating button is shown only when SubscriptionManager
 * reports access, and the menu sends up to back and the settings item to SettingsActivity.
 */
package ru.veltavan.ukazaniyaplus.activities;

import listeners.ServiceItem;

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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.subscription.ui.SubscriptionManager;
import app.theme.ThemeHelper;

import app.daycard.DayCardPagerAdapter;

import app.interpretations.ReadingsDatabase;

import ru.veltavan.ukazaniyaplus.R;

import ru.veltavan.ukazaniyaplus.databinding.RuleItemBinding;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReadingsActivity extends AppCompatActivity {
    public static final int INITIAL_PAGE;
    public RuleItemBinding binding;
    public SharedPreferences preferences;
    public ReadingsDatabase dbHelper;
    /**
     * Reading reference from the "URL" extra; when it is empty, the title query is skipped and the
     * title stays empty.
     */
    public String url = "";

    static {
        INITIAL_PAGE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String title = "";
        super.onCreate(savedInstanceState);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        this.preferences = defaultSharedPreferences;
        ThemeHelper.applyTheme(defaultSharedPreferences);
        View view = getLayoutInflater().inflate(R.layout.activity_readings, null, false);
        // id of the view checked last, reported if it is missing
        int missingId = R.id.btnInterpretations;
        // Views are checked in a fixed order (button, tabs, toolbar, pager); the first one missing
        // ends the chain and falls through to the exception at the end. The toolbar is only
        // checked for presence and is not stored in the binding.
        ExtendedFloatingActionButton fabView = (ExtendedFloatingActionButton) view.findViewById(R.id.btnInterpretations);
        if (fabView != null) {
            missingId = R.id.tabs;
            TabLayout tabsView = (TabLayout) view.findViewById(R.id.tabs);
            if (tabsView != null) {
                missingId = R.id.toolbar;
                if ((AppBarLayout) view.findViewById(R.id.toolbar) != null) {
                    missingId = R.id.view_pager;
                    ViewPager pagerView = (ViewPager) view.findViewById(R.id.view_pager);
                    if (pagerView != null) {
                        // The root of activity_readings must be a CoordinatorLayout, or this cast
                        // throws ClassCastException.
                        CoordinatorLayout rootView = (CoordinatorLayout) view;
                        this.binding = new RuleItemBinding(rootView, fabView, tabsView, pagerView);
                        RuleItemBinding ruleItemBinding = null;
                        setContentView(rootView);
                        this.dbHelper = new ReadingsDatabase(this);
                        // A missing extra becomes an empty string, so url is never null.
                        String urlExtra = getIntent().getStringExtra("URL");
                        if (urlExtra == null) {
                            urlExtra = "";
                        }
                        this.url = urlExtra;
                        RuleItemBinding ruleItemBinding2 = this.binding;
                        if (ruleItemBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            ruleItemBinding2 = null;
                        }
                        ViewPager viewPager = ruleItemBinding2.viewPager;
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
                        // The pager adapter receives this activity, the support fragment manager
                        // and the same reference that is used for the title.
                        viewPager.setAdapter(new DayCardPagerAdapter(this, supportFragmentManager, this.url));
                        RuleItemBinding ruleItemBinding3 = this.binding;
                        if (ruleItemBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            ruleItemBinding3 = null;
                        }
                        // setupWithViewPager builds one tab per adapter page and keeps tab taps
                        // and page swipes in step, so it has to come after setAdapter.
                        ruleItemBinding3.tabLayout.setupWithViewPager(ruleItemBinding3.viewPager);
                        SharedPreferences sharedPreferences = this.preferences;
                        if (sharedPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            sharedPreferences = null;
                        }
                        // The tab index is stored as a string; the default "0" opens the first
                        // tab, and "2" would open the third. ViewPager clamps an index past the
                        // last page to the last one.
                        String defaultTab = sharedPreferences.getString("default_tab", "0");
                        RuleItemBinding ruleItemBinding4 = this.binding;
                        if (ruleItemBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            ruleItemBinding4 = null;
                        }
                        ViewPager viewPager2 = ruleItemBinding4.viewPager;
                        Intrinsics.checkNotNull(defaultTab);
                        viewPager2.setCurrentItem(Integer.parseInt(defaultTab));
                        String ref = this.url;
                        // The title query runs only when there is an action bar to show it in.
                        ActionBar supportActionBar = getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.setDisplayHomeAsUpEnabled(true);
                            ReadingsDatabase readingsDatabase = this.dbHelper;
                            if (readingsDatabase == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
                                readingsDatabase = null;
                            }
                            Intrinsics.checkNotNullParameter(ref, "ref");
                            // An empty reference skips the query and leaves the title as the empty
                            // string set at the top of onCreate.
                            if (ref.length() != 0) {
                                // The unlocked read avoids taking the monitor once the database is
                                // open, and the second read inside the lock stops two callers who
                                // both saw null from opening it twice.
                                SQLiteDatabase database = ReadingsDatabase.database;
                                if (database == null) {
                                    synchronized (ReadingsDatabase.lock) {
                                        SQLiteDatabase lockedDatabase = ReadingsDatabase.database;
                                        if (lockedDatabase == null) {
                                            // openDatabase is called on this instance's helper,
                                            // but the result goes into the static field shared by
                                            // every instance.
                                            lockedDatabase = readingsDatabase.openDatabase();
                                            ReadingsDatabase.database = lockedDatabase;
                                        }
                                        database = lockedDatabase;
                                    }
                                }
                                // ref is bound as a query argument rather than joined into the SQL
                                // text. Only the first matching row is read; no match or a NULL
                                // title leaves title empty.
                                Cursor cursor = database.rawQuery("SELECT title FROM readings WHERE ref = ?", new String[]{ref});
                                try {
                                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                        title = cursor.getString(0);
                                    }
                                } catch (Throwable th) {
                                    // If reading throws, the cursor is closed through closeFinally
                                    // and the exception is rethrown; on the normal path it is
                                    // closed right after the try.
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        CloseableKt.closeFinally(cursor, th);
                                        throw th2;
                                    }
                                }
                                cursor.close();
                                Intrinsics.checkNotNullExpressionValue(title, "use(...)");
                            }
                            supportActionBar.setTitle(title);
                        }
                        RuleItemBinding ruleItemBinding5 = this.binding;
                        if (ruleItemBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            ruleItemBinding5 = null;
                        }
                        ((ExtendedFloatingActionButton) ruleItemBinding5.fab).setVisibility(SubscriptionManager.Companion.getInstance(this).hasAccess() ? 0 : 8);
                        RuleItemBinding ruleItemBinding6 = this.binding;
                        if (ruleItemBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        } else {
                            ruleItemBinding = ruleItemBinding6;
                        }
                        // The click listener is attached whatever the button's visibility.
                        ruleItemBinding.fab.setOnClickListener(new ServiceItem(6, this));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; missingId then holds that
        // view's id, so if tabs is absent the message names R.id.tabs in full.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Uses menu_readings, not the R.menu.menu used by the service list screen.
        getMenuInflater().inflate(R.menu.menu_readings, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Up goes through the back dispatcher, settings opens SettingsActivity, and any other item
        // falls through to the superclass.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.menu_item_settings) {
                return super.onOptionsItemSelected(item);
            }
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
