package app.schedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public final class DayDataSource {
    /**
     * Volatile so a set instance is seen by every thread.
     */
    public static volatile DayDataSource instance;
    public static final w5.ObjectPool entryFactory = new w5.ObjectPool(13);
    public final SQLiteDatabase database;

    public DayDataSource(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }

    public final DayInfo loadDay(String file) throws IOException {
        SQLiteDatabase db = this.database;
        Cursor rawQuery = db.rawQuery("SELECT text FROM day_designation WHERE file = ?", new String[]{file});
        String string;
        try {
            // No designation row gives null.
            string = rawQuery.moveToFirst() ? rawQuery.getString(0) : null;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                u7.l_2.i(rawQuery, th);
            }
        }
        rawQuery.close();
        // Memories keep the order of pos.
        Cursor rawQuery2 = db.rawQuery("SELECT text, sign, bold, served, source FROM day_memory WHERE file = ? ORDER BY pos", new String[]{file});
        i6.c_2 memories;
        try {
            i6.c_2 builder = u7.l_2.l();
            while (rawQuery2.moveToNext()) {
                String source = rawQuery2.getString(4);
                String text = rawQuery2.getString(0);
                String sign = rawQuery2.isNull(1) ? null : rawQuery2.getString(1);
                // Only the value 1 counts as bold.
                boolean bold = rawQuery2.getInt(2) == 1;
                n6.b_2 kinds = MemoryKind.entries;
                int served = rawQuery2.getInt(3);
                Object kind = MemoryKind.NONE;
                // Values out of range fall back to NONE, e.g. -1 or one equal to the entry count.
                if (served >= 0 && served < kinds.f()) {
                    kind = kinds.get(served);
                }
                builder.add(new DayMemory(text, sign, bold, (MemoryKind) kind, u6.g_2.a(source, "title"), u6.g_2.a(source, "all_title")));
            }
            memories = u7.l_2.b(builder);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                u7.l_2.i(rawQuery2, th);
            }
        }
        rawQuery2.close();
        // A day with neither a designation nor memories yields null. Either alone still yields a
        // DayInfo.
        if (string == null && memories.isEmpty()) {
            return null;
        }
        return new DayInfo(string, memories);
    }
}
