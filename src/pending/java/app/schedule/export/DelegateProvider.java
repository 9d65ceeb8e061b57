package app.schedule.export;

public interface DelegateProvider {
    /**
     * Exposes an x1.c_2 instance held by the implementer.
     */
    x1.c_2 getDelegate();
}
