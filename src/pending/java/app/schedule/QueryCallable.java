package app.schedule;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase_Impl;

/**
 * Runs query and maps every row. An empty result gives an empty list, never null.
 */
public final class QueryCallable
implements Callable {
    // 0: scheduled services, 1: selected saints, otherwise: single string column
    public final int mode;
    public final ScheduleDao holder;
    public final r1.r_2 query;

    /**
     * mode is the third argument.
     */
    public QueryCallable(ScheduleDao scheduleDao, r1.r_2 query, int n8) {
        this.mode = n8;
        this.holder = scheduleDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                r1.p_2 db = (ScheduleDatabase_Impl) this.holder.db;
                r1.r_2 query = this.query;
                Cursor cursor = db.m(query);
                ArrayList list;
                // Column positions come from u7.d_2.l with each column name, resolved once before
                // the loop.
                try {
                    int idIndex = u7.d_2.l(cursor, "id");
                    int dateIndex = u7.d_2.l(cursor, "date");
                    int timeIndex = u7.d_2.l(cursor, "time");
                    int serviceTypeIndex = u7.d_2.l(cursor, "serviceType");
                    int noteIndex = u7.d_2.l(cursor, "note");
                    int clergyIndex = u7.d_2.l(cursor, "clergy");
                    // getCount() presizes the list to the number of rows.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id is read without a null check. The other columns turn SQL NULL into
                        // null.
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
                    cursor.close();
                    query.h();
                }
                return list;
            }
            case 1: {
                r1.p_2 db = (ScheduleDatabase_Impl) this.holder.db;
                r1.r_2 query = this.query;
                Cursor cursor = db.m(query);
                ArrayList list;
                try {
                    int idIndex = u7.d_2.l(cursor, "id");
                    int dateIndex = u7.d_2.l(cursor, "date");
                    int saintTextIndex = u7.d_2.l(cursor, "saintText");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String date = cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex);
                        String saintText = null;
                        if (!cursor.isNull(saintTextIndex)) {
                            saintText = cursor.getString(saintTextIndex);
                        }
                        list.add(new SelectedSaint(id, date, saintText));
                    }
                } finally {
                    cursor.close();
                    query.h();
                }
                return list;
            }
            default: {
                r1.p_2 db = (ScheduleDatabase_Impl) this.holder.db;
                r1.r_2 query = this.query;
                Cursor cursor = db.m(query);
                ArrayList list;
                try {
                    // This mode reads column 0 by position, so the query's first column must be
                    // the string.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.h();
                }
                return list;
            }
        }
    }
}
