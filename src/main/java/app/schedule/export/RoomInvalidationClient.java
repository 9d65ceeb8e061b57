package app.schedule.export;

/**
 * Abstract type joining SupportSQLiteOpenHelper with DelegateProvider; declares nothing of its own.
 */
public abstract class RoomInvalidationClient implements androidx.sqlite.db.SupportSQLiteOpenHelper, DelegateProvider {
}
