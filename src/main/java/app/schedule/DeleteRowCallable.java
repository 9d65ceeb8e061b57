package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs one pooled statement for rowId. Mode 0 takes it from deleteSaintStatement and any other
 * mode from deleteServiceStatement. The branches are otherwise identical.
 */
public final class DeleteRowCallable
implements Callable {
    public final int mode;
    public final ScheduleDao dao;
    public final long rowId;

    public DeleteRowCallable(ScheduleDao scheduleDao, long rowId, int mode) {
        this.mode = mode;
        this.dao = scheduleDao;
        this.rowId = rowId;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                ScheduleDao dao = this.dao;
                SharedSQLiteStatement statementPool = dao.deleteSaintStatement;
                RoomDatabase db = dao.db;
                SupportSQLiteStatement statement = statementPool.acquire();
                statement.bindLong(1, this.rowId);
                // The outer finally hands the statement back through release even when execution
                // throws. The inner finally calls db.endTransaction() whether or not
                // executeUpdateDelete() or setTransactionSuccessful() fail.
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // setTransactionSuccessful() is reached only after executeUpdateDelete()
                        // returns without throwing.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statementPool.release(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                ScheduleDao dao = this.dao;
                SharedSQLiteStatement statementPool = dao.deleteServiceStatement;
                RoomDatabase db = dao.db;
                SupportSQLiteStatement statement = statementPool.acquire();
                statement.bindLong(1, this.rowId);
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
    }
}
