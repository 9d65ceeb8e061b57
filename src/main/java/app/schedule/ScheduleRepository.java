/*
 * Opens the Room database monthly_schedule.db and exposes schedule reads and writes through its
 * DAO. The two range reads bind their bounds into a pooled RoomSQLiteQuery. They run it through
 * CoroutinesRoom.execute with a QueryCallable, whose last argument picks the row mapping: 0 for
 * services, 1 for saints. Writes go straight to the DAO. Each method takes a Continuation and
 * returns Object, the Java form of a Kotlin suspend function, so callers must run inside a
 * coroutine.
 */
package app.schedule;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase;

public final class ScheduleRepository {
    public static final Object lock = new Object();
    /**
     * Steps 0, 1 and 2 select the branches of ScheduleMigration.migrate. Step 2 falls into the
     * default branch that adds the clergy column.
     */
    public static final ScheduleMigration MIGRATION_1_2 = new ScheduleMigration(1, 2, 0);
    public static final ScheduleMigration MIGRATION_2_3 = new ScheduleMigration(2, 3, 1);
    public static final ScheduleMigration MIGRATION_3_4 = new ScheduleMigration(3, 4, 2);
    public static volatile ScheduleRepository instance;
    public final ScheduleDao dao;

    public ScheduleRepository(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context keeps the database from holding on to the activity or other
        // short-lived context passed in.
        RoomDatabase.Builder<ScheduleDatabase> builder = Room.databaseBuilder(appContext, ScheduleDatabase.class, "monthly_schedule.db");
        builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4);
        // If Room finds no migration path between the stored and current versions, it recreates
        // the database and every saved row is lost.
        builder.fallbackToDestructiveMigration();
        dao = builder.build().scheduleDao();
    }

    public final Object getServicesBetween(String start, String end, Continuation<? super List<ScheduledService>> continuation) {
        ScheduleDao dao = this.dao;
        // Dates are compared as text, inclusive at both ends, so the range is right only for date
        // strings that sort the same as the dates. Ties are ordered by time, then id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scheduled_services WHERE date >= ? AND date <= ? ORDER BY date, time, id", 2);
        // A NULL bound makes the SQL comparison never true, so a null start or end yields an empty
        // list.
        if (start == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, start);
        }
        if (end == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, end);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        // false means the query is not run inside a transaction. The cancellation signal lets Room
        // cancel the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(dao.database, false, cancellationSignal, new QueryCallable(dao, query, 0), continuation);
    }

    public final Object getSaintsBetween(String start, String end, Continuation<? super List<SelectedSaint>> continuation) {
        ScheduleDao dao = this.dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM day_saints WHERE date >= ? AND date <= ? ORDER BY date, id", 2);
        if (start == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, start);
        }
        if (end == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, end);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(dao.database, false, cancellationSignal, new QueryCallable(dao, query, 1), continuation);
    }

    public final Object save(ScheduledService service, Continuation<? super Unit> continuation) {
        return dao.save(service, continuation);
    }

    public final Object deleteRange(String start, String end, Continuation<? super Unit> continuation) {
        return dao.deleteRange(start, end, continuation);
    }

    public final Object deleteSaint(SelectedSaint saint, Continuation<? super Unit> continuation) {
        // Only saintId is passed, so the row is deleted by its id whatever the object's other
        // fields hold.
        return dao.deleteSaintById(saint.saintId, continuation);
    }
}
