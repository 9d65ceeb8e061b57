package app.schedule;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import app.interpretations.PreceptDatabase;

public final class ScheduleServiceFactory extends u6.h_2 implements t6.a_2 {
    public final int mode;
    public final ScheduleActivity activity;

    public ScheduleServiceFactory(ScheduleActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        // Mode 0 builds a new PreceptDatabase on every call. Mode 1 shares one ScheduleRepository.
        switch (mode) {
            case 0:
                return new PreceptDatabase(this.activity);
            case 1: {
                // Ленивое создание единственного экземпляра с двойной проверкой.
                w5.e_2 lock = ScheduleRepository.pool;
                ScheduleActivity activity = this.activity;
                ScheduleRepository instance = ScheduleRepository.instance;
                if (instance == null) {
                    synchronized (lock) {
                        // The field is re-read under the lock so two callers that both passed the
                        // first check create only one instance. That instance keeps the activity
                        // of whichever caller created it first.
                        instance = ScheduleRepository.instance;
                        if (instance == null) {
                            instance = new ScheduleRepository(activity);
                            ScheduleRepository.instance = instance;
                        }
                    }
                }
                return instance;
            }
            default:
                return DayDataSource.entryFactory.g(this.activity);
        }
    }
}
