package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Fills the pooled insert statement with firstText at position 1 and secondText at position 2.
 * Either text may be null.
 */
public final class InsertPairCallable
implements Callable {
    public final ScheduleDao holder;
    public final String firstText;
    public final String secondText;

    public InsertPairCallable(ScheduleDao scheduleDao, String string, String string2) {
        this.holder = scheduleDao;
        this.firstText = string;
        this.secondText = string2;
    }

    @Override
    public final Object call() {
        ScheduleDao holder = this.holder;
        SharedSQLiteStatement statementPool = holder.insertPool;
        RoomDatabase db = holder.db;
        SupportSQLiteStatement statement = statementPool.acquire();
        String first = this.firstText;
        // A null value goes through j with only the position. Otherwise u gets the value first and
        // the position second.
        if (first == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, first);
        }
        String second = this.secondText;
        if (second == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, second);
        }
        // As in DeleteRowCallable, l returns the statement to the pool even if execution throws.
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
