/*
 * Reads one day's designation and ordered memory rows into a DayInfo, and derives a date's service
 * sign from those rows. getInstance builds the single source over PreceptDatabase's static
 * database handle. getSign maps a date to a file through PreceptDatabase, then reuses loadDay.
 */
package app.schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import app.interpretations.PreceptDatabase;
import app.subscription.ui.ResourcePaths;

public final class DayDataSource {
    public static volatile DayDataSource instance;
    public static final Object lock = new Object();
    public final SQLiteDatabase database;

    public DayDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * One source per process over the day database that PreceptDatabase copies from the assets
     * (data/ukazaniya_2026.sqlite), which also holds day_designation and day_memory.
     */
    public static DayDataSource getInstance(Context context) {
        // Double-checked locking: the volatile field is read once into a local, then read again
        // under the lock, so racing threads create only one source.
        DayDataSource source = instance;
        if (source == null) {
            synchronized (lock) {
                source = instance;
                if (source == null) {
                    // The new object is dropped, and only the static PreceptDatabase.database,
                    // read after this construction, is wrapped. The application context keeps the
                    // singleton from holding on to the caller's activity.
                    new PreceptDatabase(context.getApplicationContext());
                    source = new DayDataSource(PreceptDatabase.database);
                    instance = source;
                }
            }
        }
        return source;
    }

    public final DayInfo loadDay(String file) throws IOException {
        SQLiteDatabase db = this.database;
        Cursor designationCursor = db.rawQuery("SELECT text FROM day_designation WHERE file = ?", new String[]{file});
        String designation;
        try {
            designation = designationCursor.moveToFirst() ? designationCursor.getString(0) : null;
        } catch (Throwable th) {
            // Closes the cursor before the error propagates; the normal path closes it after the
            // try instead.
            try {
                throw th;
            } finally {
                designationCursor.close();
            }
        }
        designationCursor.close();
        Cursor memoryCursor = db.rawQuery("SELECT text, sign, bold, served, source FROM day_memory WHERE file = ? ORDER BY pos", new String[]{file});
        ArrayList<DayMemory> memories;
        try {
            ArrayList<DayMemory> rows = new ArrayList<>();
            while (memoryCursor.moveToNext()) {
                String source = memoryCursor.getString(4);
                String text = memoryCursor.getString(0);
                String sign = memoryCursor.isNull(1) ? null : memoryCursor.getString(1);
                boolean bold = memoryCursor.getInt(2) == 1;
                ServedStatus[] kinds = ServedStatus.values();
                int served = memoryCursor.getInt(3);
                ServedStatus kind = ServedStatus.NONE;
                // served indexes ServedStatus.values(), and out-of-range values such as -1 fall
                // back to NONE instead of throwing.
                if (served >= 0 && served < kinds.length) {
                    kind = kinds[served];
                }
                // The last two flags are true only for the exact source strings title and
                // all_title.
                rows.add(new DayMemory(text, sign, bold, kind, "title".equals(source), "all_title".equals(source)));
            }
            memories = rows;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                memoryCursor.close();
            }
        }
        memoryCursor.close();
        // A null result means the file has neither a designation row nor any memory rows.
        if (designation == null && memories.isEmpty()) {
            return null;
        }
        return new DayInfo(designation, memories);
    }

    /** The service sign of a date: the sign of its first main memory, else of its first memory with one. */
    public final String getSign(Calendar date) throws IOException {
        Integer id = PreceptDatabase.findIdByDate(date);
        DayInfo info = id != null ? loadDay(PreceptDatabase.getFile(id)) : null;
        if (info == null) {
            return null;
        }
        String sign = null;
        // The first sign found is kept unless a MAIN memory with a sign appears, which replaces it
        // and ends the scan; null signs are skipped. E.g. memories x (not main), y (not main), z
        // (MAIN) give z, and without z they give x.
        for (DayMemory memory : info.memories) {
            if (memory.sign != null && (sign == null || memory.served == ServedStatus.MAIN)) {
                sign = memory.sign;
                if (memory.served == ServedStatus.MAIN) {
                    break;
                }
            }
        }
        return sign;
    }

    /** The asset path of a sign's icon, e.g. img/im_znak_bdenie.png. */
    public final String getSignIcon(String sign) {
        return ResourcePaths.folderFor(sign);
    }
}
