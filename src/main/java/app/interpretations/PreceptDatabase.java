/*
 * Reads precept records from a SQLite file that is copied once from the app assets into the
 * databases directory and then kept open through one static handle. The constructor opens that
 * handle under a class-level lock, reopening it only when it is null or closed, and stamps schema
 * version 1. The static lookups all query that shared handle, so a PreceptDatabase must be
 * constructed before any of them is called. Each lookup closes its cursor in finally and falls
 * back to an empty string, null or false when no row matches.
 */
package app.interpretations;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import app.subscription.ui.ResourcePaths;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

/**
 * Предоставляет доступ к SQLite базе данных, содержащей указания.
 * Осуществляет поиск указаний по дате или по ID записи.
 */
public final class PreceptDatabase {

    public final Context context;
    /**
     * Shared by every instance and every static lookup; it stays null until the first constructor
     * call assigns it.
     */
    public static android.database.sqlite.SQLiteDatabase database;

    public PreceptDatabase(final Context context) {
        this.context = context;
        synchronized (PreceptDatabase.class) {
            // A handle that was closed elsewhere is replaced rather than handed to the static
            // queries.
            if (database == null || !database.isOpen()) {
                database = openDatabase();
                if (database.getVersion() != 1) {
                    database.setVersion(1);
                }
            }
        }
    }

    public static String getStringColumn(final Cursor cursor, final String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // Returns null instead of throwing when the cursor has no such column, because
        // getColumnIndex gives -1 in that case.
        return columnIndex >= 0 ? cursor.getString(columnIndex) : null;
    }

    public static String getDate(final int identifier) {
        Cursor cursor = database.rawQuery(
                "SELECT date FROM precept WHERE _id = ?",
                new String[]{String.valueOf(identifier)});
        try {
            // An unknown id gives an empty string, not null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Находит ID указания по календарю.
     * <p>Для годов после 2026 берётся последнее совпадение по дню и месяцу, иначе — первое.</p>
     *
     * @param calendar экземпляр {@link Calendar} с выбранной даты.
     * @return Integer ID указания или null, если не найдено.
     */
    public static Integer findIdByDate(final Calendar calendar) {
        // Builds the stored key as a zero-padded day, a space and a zero-padded month, so 5 March
        // gives "05 03"; MONTH is zero-based, hence the +1.
        String monthDay = StringsKt.padStart(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2, '0')
                + " "
                + StringsKt.padStart(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2, '0');

        Integer result = null;
        // ORDER BY _id makes first and last meaningful when several rows share the same day and
        // month.
        Cursor cursor = database.rawQuery(
                "SELECT _id FROM precept WHERE formatterDate = ? ORDER BY _id",
                new String[]{monthDay});

        try {
            // После 2026 года берём последнее совпадение, иначе — первое
            boolean moved = (calendar.get(Calendar.YEAR) > 2026)
                    ? cursor.moveToLast()
                    : cursor.moveToFirst();

            if (moved) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public static String getFile(final int identifier) {
        Cursor cursor = database.rawQuery(
                "SELECT file FROM precept WHERE _id = ?",
                new String[]{String.valueOf(identifier)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public static String getMonth(final int monthNumber) {
        // When several rows share the month number, the name comes from whichever row the cursor
        // returns first.
        Cursor cursor = database.rawQuery(
                "SELECT month FROM precept WHERE monthNumber = ?",
                new String[]{String.valueOf(monthNumber)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public static String getReading(final int identifier) {
        Cursor cursor = database.rawQuery(
                "SELECT chteniya FROM precept WHERE _id = ?",
                new String[]{String.valueOf(identifier)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public static String getTitle(final int identifier) {
        Cursor cursor = database.rawQuery(
                "SELECT title FROM precept WHERE _id = ?",
                new String[]{String.valueOf(identifier)});
        try {
            if (cursor.moveToFirst()) {
                String title = cursor.getString(0);
                // Turns each literal "null" into a space and strips paragraph tags, so
                // "<p>Title</p>" becomes "Title".
                return StringsKt.replace(
                        StringsKt.replace(
                                StringsKt.replace(title, "null", " ", false),
                                "<p>", "", false),
                        "</p>", "", false);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Проверяет, является ли день указания праздником.
     * Для значений идентификатора больше 378 применяется значение 378.
     *
     * @param identifier идентификатор указания.
     * @return true, если день является праздником.
     */
    public static boolean isHoliday(final int identifier) {
        final int maxIdentifier = 378;
        // Ids above 378 are clamped, so 400 queries the row with _id 378.
        int targetId = (identifier > maxIdentifier) ? maxIdentifier : identifier;

        Cursor cursor = database.rawQuery(
                "SELECT holiday FROM precept WHERE _id = ?",
                new String[]{String.valueOf(targetId)});
        try {
            // A missing row counts as not a holiday, and only a stored value of exactly 1 returns
            // true.
            return cursor.moveToFirst() && (cursor.getInt(0) == 1);
        } finally {
            cursor.close();
        }
    }

    /**
     * Переносит предустановленную базу данных из assets во внутреннюю память приложения.
     */
    public final void copyDatabase(final File destinationFile) throws IOException {
        AssetManager assets = context.getAssets();
        String assetPath = ResourcePaths.folderFor("ukazaniya_2026.sqlite");
        try (InputStream input = assets.open(assetPath);
             OutputStream output = new FileOutputStream(destinationFile)) {
            // Streams the asset in 8192-byte chunks; try-with-resources closes both streams even
            // when the copy fails.
            ByteStreamsKt.copyTo(input, output, 8192);
        }
        Log.d("#DB", "Database copied.");
    }

    public final android.database.sqlite.SQLiteDatabase openDatabase() {
        File sourceDbFile = context.getDatabasePath("ukazaniya_2026.sqlite");
        if (!sourceDbFile.exists()) {
            try {
                // Creating and closing an empty database first makes the databases directory
                // exist, so copyDatabase can open its FileOutputStream there and overwrite the
                // file.
                SQLiteDatabase createdDb = context.openOrCreateDatabase("ukazaniya_2026.sqlite", Context.MODE_PRIVATE, null);
                if (createdDb != null) {
                    createdDb.close();
                }
                copyDatabase(sourceDbFile);
            } catch (IOException exception) {
                // A partial copy is removed, so the next launch copies the asset again.
                sourceDbFile.delete();
                throw new RuntimeException("Error creating source database", exception);
            }
        }
        // Opened read-write, unlike the readings file, so the constructor's setVersion can write
        // to it.
        return SQLiteDatabase.openDatabase(sourceDbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public final String getFullText(final int identifier) {
        Cursor cursor = database.rawQuery(
                "SELECT title, all_title, lit_notes FROM precept WHERE _id = ?",
                new String[]{String.valueOf(identifier)});
        try {
            if (cursor.moveToFirst()) {
                StringBuilder textBuilder = new StringBuilder();
                // Appending a NULL column adds the text "null", which the final replace turns into
                // a space.
                textBuilder.append(cursor.getString(0));

                // The full title is included unless the preference_all_title setting is switched
                // off; it defaults to on.
                boolean showAllTitle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_all_title", true);
                if (showAllTitle) {
                    textBuilder.append(cursor.getString(1));
                }
                // Literature notes are skipped when NULL rather than appended as "null".
                if (!cursor.isNull(2)) {
                    textBuilder.append(cursor.getString(2));
                }
                return StringsKt.replace(textBuilder.toString(), "null", " ", false);
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
