package app.schedule;

import android.content.Context;
import android.os.CancellationSignal;

import app.common.ObjectPool;
import m6.i_2;
import app.schedule.export.d_2;
import app.schedule.export.o_2;
import app.schedule.export.r_2;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase_Impl;

public final class ScheduleRepository {
    /**
     * instance is volatile so that a published repository is seen fully initialised by other
     * threads.
     */
    public static final ObjectPool pool = new ObjectPool(12);
    public static final ScheduleMigration MIGRATION_1_2 = new ScheduleMigration(1, 2, 0);
    public static final ScheduleMigration MIGRATION_2_3 = new ScheduleMigration(2, 3, 1);
    public static final ScheduleMigration MIGRATION_3_4 = new ScheduleMigration(3, 4, 2);
    public static volatile ScheduleRepository instance;
    public final ScheduleDao dao;

    public ScheduleRepository(Context context) {
        // The application context is used so the database does not hold on to an activity.
        Context appContext = context.getApplicationContext();
        o_2 builder = d_2.a(appContext, ScheduleDatabase.class, "monthly_schedule.db");
        // Migrations run in sequence 1→2→3→4. A new schema version needs another step added here.
        builder.a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4);
        builder.l = false;
        builder.m = true;
        dao = ((ScheduleDatabase) builder.b()).scheduleDao();
    }

    public final Object getServicesBetween(String start, String end, i_2 continuation) {
        ScheduleDao dao = this.dao;
        // Dates are compared as TEXT, so the inclusive range is correct only for a format that
        // sorts lexicographically. A null bound binds NULL, and then no row matches.
        r_2 query = r_2.a("SELECT * FROM scheduled_services WHERE date >= ? AND date <= ? ORDER BY date, time, id", 2);
        if (start == null) {
            query.j(1);
        } else {
            query.u(start, 1);
        }
        if (end == null) {
            query.j(2);
        } else {
            query.u(end, 2);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        // The last QueryCallable argument selects how rows are mapped: 0 for services here, 1 for
        // saints below.
        return d_2.c((ScheduleDatabase_Impl) dao.database, cancellationSignal, new QueryCallable(dao, query, 0), continuation);
    }

    public final Object getSaintsBetween(String start, String end, i_2 continuation) {
        ScheduleDao dao = this.dao;
        r_2 query = r_2.a("SELECT * FROM day_saints WHERE date >= ? AND date <= ? ORDER BY date, id", 2);
        if (start == null) {
            query.j(1);
        } else {
            query.u(start, 1);
        }
        if (end == null) {
            query.j(2);
        } else {
            query.u(end, 2);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        return d_2.c((ScheduleDatabase_Impl) dao.database, cancellationSignal, new QueryCallable(dao, query, 1), continuation);
    }
}
