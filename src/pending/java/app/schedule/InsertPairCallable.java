package app.schedule;

import java.util.concurrent.Callable;

import kotlin.Unit;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase_Impl;
import shared.StatementPoolImpl;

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
        j2.e0_2 statementPool = (StatementPoolImpl) holder.insertPool;
        r1.p_2 db = (ScheduleDatabase_Impl) holder.db;
        y1.j statement = statementPool.a();
        String first = this.firstText;
        // A null value goes through j with only the position. Otherwise u gets the value first and
        // the position second.
        if (first == null) {
            statement.j(1);
        } else {
            statement.u(first, 1);
        }
        String second = this.secondText;
        if (second == null) {
            statement.j(2);
        } else {
            statement.u(second, 2);
        }
        // As in DeleteRowCallable, l returns the statement to the pool even if execution throws.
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
