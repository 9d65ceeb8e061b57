/*
 * Every write goes through CoroutinesRoom.execute with the transaction flag set. The inline writes
 * also wrap the adapter call in an explicit begin, setTransactionSuccessful, end block, so a throw
 * rolls the change back. Deletes are handed to DeleteRowCallable (kind 1 for services, 0 for
 * saints) and InsertPairCallable, each given this DAO. The clergy lookup passes a one-off query to
 * QueryCallable with its own CancellationSignal. The insertion adapters and statements are built
 * once in the constructor and reused by every call.
 */
package app.schedule;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for monthly_schedule.db (tables scheduled_services and day_saints). The methods with
 * a trailing Continuation are suspend functions: they run on Room's query or transaction executor.
 */
public final class ScheduleDao {
    public final RoomDatabase db;
    /**
     * Refers to the same RoomDatabase object as db.
     */
    public final RoomDatabase database;
    /** Services by id: id 0 gets a new row, any other id replaces its row. */
    public final EntityInsertionAdapter<ScheduledService> serviceAdapter;
    /**
     * INSERT OR ABORT: a non-zero id already present in day_saints makes the insert fail instead
     * of replacing that row.
     */
    public final EntityInsertionAdapter<SelectedSaint> saintAdapter;
    /** Deletes the services of a date range (two string arguments). */
    public final SharedSQLiteStatement deleteRangeStatement;
    /**
     * Deletes one service row by its id (one argument).
     */
    public final SharedSQLiteStatement deleteServiceStatement;
    /**
     * Deletes one saint row by its id (one argument).
     */
    public final SharedSQLiteStatement deleteSaintStatement;

    public ScheduleDao(RoomDatabase db) {
        this.db = db;
        this.database = db;
        this.serviceAdapter = new EntityInsertionAdapter<ScheduledService>(db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a bound 0 into NULL, which the AUTOINCREMENT key replaces
                // with the next id; that is how the rule on the field is carried out.
                return "INSERT OR REPLACE INTO `scheduled_services` (`id`,`date`,`time`,`serviceType`,`note`,`clergy`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ScheduledService entity) {
                // Parameter positions follow the column list in the query; the entity's text
                // fields are expected to be non-null, matching the NOT NULL columns.
                statement.bindLong(1, entity.serviceId);
                statement.bindString(2, entity.date);
                statement.bindString(3, entity.time);
                statement.bindString(4, entity.serviceType);
                statement.bindString(5, entity.note);
                statement.bindString(6, entity.clergy);
            }
        };
        this.saintAdapter = new EntityInsertionAdapter<SelectedSaint>(db) {
            @Override
            protected String createQuery() {
                // nullif maps saintId 0 to a generated id here as well.
                return "INSERT OR ABORT INTO `day_saints` (`id`,`date`,`saintText`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SelectedSaint entity) {
                statement.bindLong(1, entity.saintId);
                statement.bindString(2, entity.date);
                statement.bindString(3, entity.saintText);
            }
        };
        this.deleteRangeStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                // Both bounds are inclusive and compared as text, which orders correctly for dates
                // stored as yyyy-MM-dd.
                return "DELETE FROM scheduled_services WHERE date >= ? AND date <= ?";
            }
        };
        this.deleteServiceStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM scheduled_services WHERE id = ?";
            }
        };
        this.deleteSaintStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM day_saints WHERE id = ?";
            }
        };
    }

    /** Adds or replaces one service. */
    public final Object save(ScheduledService service, Continuation<? super Unit> continuation) {
        // true marks the work as a transaction for Room; the explicit block then commits only when
        // insert returns without throwing.
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                serviceAdapter.insert(service);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    public final Object insertAll(List<ScheduledService> services, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                // The whole list goes in one transaction: if any row fails, endTransaction runs
                // without setTransactionSuccessful and no row of the list is kept.
                serviceAdapter.insert(services);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    public final Object insert(SelectedSaint saint, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                saintAdapter.insert(saint);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    public final Object deleteServiceById(long id, Continuation<? super Unit> continuation) {
        // Kind 1 selects the services table; the saint delete below passes kind 0.
        return CoroutinesRoom.execute(db, true, new DeleteRowCallable(this, id, 1), continuation);
    }

    public final Object deleteSaintById(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new DeleteRowCallable(this, id, 0), continuation);
    }

    public final Object deleteRange(String start, String end, Continuation<? super Unit> continuation) {
        // start and end are passed on as the inclusive bounds of the range delete.
        return CoroutinesRoom.execute(db, true, new InsertPairCallable(this, start, end), continuation);
    }

    /** Distinct clergy names already entered, for the clergy field's suggestions. */
    public final Object getClergyNames(Continuation<? super List<String>> continuation) {
        // The query takes no arguments, hence 0; rows with an empty clergy, the column default,
        // are skipped.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT clergy FROM scheduled_services WHERE clergy <> '' ORDER BY clergy", 0);
        // false: a plain read outside a transaction; the CancellationSignal lets Room stop the
        // query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(db, false, new CancellationSignal(), new QueryCallable(this, query, 2), continuation);
    }
}
