/*
 * Returns, on each call to invoke, one of three data objects for ScheduleActivity, chosen by mode.
 * Mode 0 gives a new PreceptDatabase, 1 gives the single shared ScheduleRepository, and any other
 * value gives DayDataSource's instance.
 */
package app.schedule;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import app.interpretations.PreceptDatabase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScheduleServiceFactory extends Lambda implements Function0 {
    public final int mode;
    public final ScheduleActivity activity;

    public ScheduleServiceFactory(ScheduleActivity activity, int mode) {
        // The 0 given to Lambda is its arity: invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return new PreceptDatabase(this.activity);
            case 1: {
                // Ленивое создание единственного экземпляра с двойной проверкой.
                Object lock = ScheduleRepository.lock;
                ScheduleActivity activity = this.activity;
                ScheduleRepository instance = ScheduleRepository.instance;
                if (instance == null) {
                    synchronized (lock) {
                        // The field is read again under the lock, so two threads that both saw
                        // null cannot each create a repository.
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
                // Any mode other than 0 or 1 takes this branch.
                return DayDataSource.getInstance(this.activity);
        }
    }
}
