package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase_Impl;
import shared.StatementPoolImpl;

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
                j2.e0_2 statementPool = (StatementPoolImpl) dao.deleteByIdAltPool;
                r1.p_2 db = (ScheduleDatabase_Impl) dao.db;
                y1.j statement = statementPool.a();
                statement.s(1, this.rowId);
                // The outer finally hands the statement back through l even when execution throws.
                // The inner finally calls db.j() whether or not c() or p() fail.
                try {
                    db.c();
                    try {
                        statement.c();
                        // p() is reached only after statement.c() returns without throwing.
                        db.p();
                    } finally {
                        db.j();
                    }
                } finally {
                    statementPool.l(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                ScheduleDao dao = this.dao;
                j2.e0_2 statementPool = (StatementPoolImpl) dao.deleteByIdPool;
                r1.p_2 db = (ScheduleDatabase_Impl) dao.db;
                y1.j statement = statementPool.a();
                statement.s(1, this.rowId);
                try {
                    db.c();
                    try {
                        statement.c();
                        db.p();
                    } finally {
                        db.j();
                    }
                } finally {
                    statementPool.l(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
