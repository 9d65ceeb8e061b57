package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs one pooled statement for rowId. Mode 0 takes it from deleteByIdAltPool and any other mode
 * from deleteByIdPool. The branches are otherwise identical.
 */
public final class DeleteRowCallable
implements Callable {
    public final int mode;
    public final ScheduleDao dao;
    public final long rowId;

    public DeleteRowCallable(ScheduleDao scheduleDao, long l8, int n8) {
        this.mode = n8;
        this.dao = scheduleDao;
        this.rowId = l8;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                ScheduleDao dao = this.dao;
                SharedSQLiteStatement statementPool = dao.deleteByIdAltPool;
                RoomDatabase db = dao.db;
                SupportSQLiteStatement statement = statementPool.acquire();
                statement.bindLong(1, this.rowId);
                // The outer finally hands the statement back through l even when execution throws.
                // The inner finally calls db.j() whether or not c() or p() fail.
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // p() is reached only after statement.c() returns without throwing.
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
                SharedSQLiteStatement statementPool = dao.deleteByIdPool;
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
