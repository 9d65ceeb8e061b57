package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Fills the pooled delete-range statement with start at position 1 and end at position 2 and runs
 * it. Either date may be null.
 */
public final class InsertPairCallable
implements Callable {
    public final ScheduleDao dao;
    public final String start;
    public final String end;

    public InsertPairCallable(ScheduleDao scheduleDao, String start, String end) {
        this.dao = scheduleDao;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object call() {
        ScheduleDao dao = this.dao;
        SharedSQLiteStatement statementPool = dao.deleteRangeStatement;
        RoomDatabase db = dao.db;
        SupportSQLiteStatement statement = statementPool.acquire();
        // A null value goes through bindNull with only the position. Otherwise bindString gets the
        // position and the value.
        if (this.start == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, this.start);
        }
        if (this.end == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, this.end);
        }
        // As in DeleteRowCallable, release returns the statement to the pool even if execution
        // throws.
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
        return Unit.INSTANCE;
    }
}
