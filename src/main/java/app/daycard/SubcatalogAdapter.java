/*
 * Shows a list of CalendarData rows as cards. For each bind it looks up the row's holiday flag by
 * title in the shared precept database. It then picks the text colour from that flag and the
 * night-mode setting, and renders title plus allTitle as HTML with asset images scaled to the
 * title's text size. onCreateViewHolder checks the three required text views before it builds a
 * binding, and each card gets a mode-7 click listener built with this adapter and its row.
 */
package app.daycard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ItemSubcatalogDayBinding;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.CalendarData;

import app.interpretations.PreceptDatabase;

import app.subscription.ui.ActionClickListener;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import ru.veltavan.ukazaniyaplus.R;

/** RecyclerView adapter for the subcatalog list; looks up each title's holiday flag in the precept table while binding. */
public final class SubcatalogAdapter extends RecyclerView.Adapter {
    /**
     * Serves as the context for colours and, through mode 1 of DrawableImageGetter, for loading
     * images from assets.
     */
    public final AppCompatActivity activity;
    public final PreceptDatabase dbHelper;
    /**
     * Read once here and reused on every bind.
     */
    public final SharedPreferences preferences;
    public final ArrayList items;

    public SubcatalogAdapter(ArrayList items, AppCompatActivity activity) {
        this.items = items;
        this.activity = activity;
        // Holidays are queried through the static PreceptDatabase.database, not through this
        // instance.
        dbHelper = new PreceptDatabase(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemSubcatalogDayBinding binding = ((SubcatalogViewHolder) viewHolder).binding;
        CalendarData model = (CalendarData) items.get(position);
        SharedPreferences prefs = preferences;
        Intrinsics.checkNotNullExpressionValue(prefs, "preferences");
        boolean nightMode = app.theme.ThemeHelper.applySettings(prefs);
        String title = model.title;
        dbHelper.getClass();
        SQLiteDatabase database = PreceptDatabase.database;
        // The static database must be assigned before any row is bound; otherwise
        // UninitializedPropertyAccessException is thrown.
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        // The title is passed as a bound argument, not put into the SQL text.
        Cursor cursor = database.rawQuery("SELECT holiday FROM precept WHERE title = ?", new String[]{title});
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        int holidayFlag;
        try {
            // The result of moveToFirst is not checked; a title with no precept row makes
            // getInt(0) throw, and the cursor is closed before the error is rethrown.
            cursor.moveToFirst();
            holidayFlag = cursor.getInt(0);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(cursor, error);
            }
        }
        boolean isHoliday = false;
        // Only a stored value of exactly 1 counts as a holiday.
        if (holidayFlag == 1) {
            isHoliday = true;
        }
        // Closes the cursor on the normal path; the catch above closes it when reading fails.
        cursor.close();
        // The two parts, joined by a space, are read as HTML, so any img tags they hold become
        // images.
        String titleHtml = model.title + " " + model.allTitle;
        TextView dateView = binding.date;
        CardView cardView = binding.cardView;
        TextView titleView = binding.title;
        TextView dayOfWeekView = binding.dayOfWeek;
        dateView.setText(model.date);
        // The day-of-week view shows the month field.
        dayOfWeekView.setText(model.month);
        // Mode 1 makes image widths match the title's text size.
        DrawableImageGetter drawableImageGetter = new DrawableImageGetter(this, titleView.getTextSize(), 1);
        titleView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml("<html><body>" + titleHtml + "</body></html>", Html.FROM_HTML_MODE_LEGACY, drawableImageGetter, null)
                : Html.fromHtml("<html><body>" + titleHtml + "</body></html>", drawableImageGetter, null));
        Context context = activity;
        // There are four cases: a holiday at night is red_night, an ordinary day at night is
        // white, a holiday by day is red_day, and an ordinary day by day is black.
        int color = nightMode ? isHoliday ? context.getColor(R.color.text_red_night) : context.getColor(R.color.text_white)
                : isHoliday ? context.getColor(R.color.text_red_day) : context.getColor(R.color.text_black);
        dateView.setTextColor(color);
        dayOfWeekView.setTextColor(color);
        titleView.setTextColor(color);
        cardView.setCardBackgroundColor(nightMode ? context.getColor(R.color.cardview_dark_background) : context.getColor(R.color.cardview_light_background));
        // Mode 7 gets this adapter and the row's model.
        cardView.setOnClickListener(new ActionClickListener(7, this, model));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcatalog_day, parent, false);
        // The inflated root must be a CardView; it fills both the root and the cardView slots.
        CardView root = (CardView) view;
        // Holds the id of the view being looked up, so the exception below names the first one
        // that is missing.
        int missingId = R.id.date;
        TextView dateView = (TextView) view.findViewById(R.id.date);
        if (dateView != null) {
            missingId = R.id.dayOfWeek;
            TextView dayOfWeekView = (TextView) view.findViewById(R.id.dayOfWeek);
            if (dayOfWeekView != null) {
                missingId = R.id.title;
                TextView titleView = (TextView) view.findViewById(R.id.title);
                if (titleView != null) {
                    ItemSubcatalogDayBinding binding = new ItemSubcatalogDayBinding(root, root, dateView, dayOfWeekView, titleView);
                    return new SubcatalogViewHolder(binding);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
