/*
 * Runs a prepared Room query on the DAO's database and turns the cursor into an ArrayList whose
 * row shape depends on mode. Mode 0 builds ScheduledService objects from six named columns. Mode 1
 * builds SelectedSaint objects from three. Any other mode reads each row's first column as a
 * nullable String. Every branch closes the cursor and releases the query in a finally block, so
 * the query must not be used again once call returns.
 */
package app.schedule;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

public final class QueryCallable
implements Callable {
    // 0: scheduled services, 1: selected saints, otherwise: single string column
    public final int mode;
    public final ScheduleDao dao;
    public final RoomSQLiteQuery query;

    public QueryCallable(ScheduleDao scheduleDao, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.dao = scheduleDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                RoomDatabase db = this.dao.db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = db.query(query);
                ArrayList list;
                // Column positions come from getColumnIndexOrThrow with each column name, resolved once before
                // the loop.
                try {
                    // getColumnIndexOrThrow throws if the result lacks the named column, so a
                    // query that selects too few columns fails before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int serviceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceType");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int clergyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clergy");
                    // getCount only sets the capacity, and the list starts empty.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id is read without a null check. Each other column maps SQL NULL to null
                        // explicitly.
                        long id = cursor.getLong(idIndex);
                        String date = cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex);
                        String time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                        String serviceType = cursor.isNull(serviceTypeIndex) ? null : cursor.getString(serviceTypeIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String clergy = null;
                        if (!cursor.isNull(clergyIndex)) {
                            clergy = cursor.getString(clergyIndex);
                        }
                        list.add(new ScheduledService(id, date, time, serviceType, note, clergy));
                    }
                } finally {
                    // This also runs when a column lookup or row read throws. The cursor is closed
                    // first, then the query is released, and the exception goes on to the caller.
                    cursor.close();
                    query.release();
                }
                // Rows come back in cursor order, and an empty result gives an empty list, not
                // null.
                return list;
            }
            case 1: {
                RoomDatabase db = this.dao.db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = db.query(query);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int saintTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saintText");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String date = cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex);
                        String saintText = null;
                        if (!cursor.isNull(saintTextIndex)) {
                            saintText = cursor.getString(saintTextIndex);
                        }
                        // Only id is non-null. date and saintText may be null.
                        list.add(new SelectedSaint(id, date, saintText));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            default: {
                RoomDatabase db = this.dao.db;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = db.query(query);
                ArrayList list;
                try {
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is taken by position, not by name, so the query's first
                        // selected column supplies the value. For example, rows 'a' and NULL give
                        // ['a', null].
                        list.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }
    }
}
