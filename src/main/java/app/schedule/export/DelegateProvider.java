package app.schedule.export;

public interface DelegateProvider {
    /**
     * Exposes a SupportSQLiteOpenHelper held by the implementer.
     */
    androidx.sqlite.db.SupportSQLiteOpenHelper getDelegate();
}
