/*
 * Concrete Room database behind ScheduleDatabase, covering the scheduled_services and day_saints
 * tables. During initialization Room calls createOpenHelper and createInvalidationTracker. The
 * helper wraps a ScheduleOpenHelperDelegate, which calls back into attachDatabase, dispatchCreate
 * and dispatchDestructiveMigration to reach Room's protected state and callbacks. scheduleDao
 * lazily builds one DAO shared by all callers. There are no auto-migrations and no type
 * converters.
 */
package ru.veltavan.ukazaniyaplus.schedule;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.schedule.ScheduleDao;
import app.schedule.ScheduleOpenHelperDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScheduleDatabase_Impl extends ScheduleDatabase {
    /**
     * volatile so the double-checked creation in scheduleDao publishes a fully built DAO to other
     * threads.
     */
    public volatile ScheduleDao _scheduleDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; changes to the two named tables
        // notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "scheduled_services", "day_saints");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper compares the two hash strings with the one stored in the database to
        // detect a schema mismatch. The two false flags are useNoBackupDirectory and
        // allowDataLossOnRecovery.
        return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(databaseConfiguration.context, databaseConfiguration.name, new RoomOpenHelper(databaseConfiguration, new ScheduleOpenHelperDelegate(this), "af458abe41f3cfe702677a6b589ce327", "015d2c09df51e536e1e87d038e4321b4"), false, false));
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // ScheduleDao is registered as needing no type converters.
        hashMap.put(ScheduleDao.class, Collections.EMPTY_LIST);
        return hashMap;
    }

    @Override
    public final ScheduleDao scheduleDao() {
        ScheduleDao scheduleDao;
        // Fast path without locking once the DAO exists.
        if (this._scheduleDao != null) {
            return this._scheduleDao;
        }
        synchronized (this) {
            // Rechecked under the lock so two threads racing past the first check create only one
            // DAO.
            if (this._scheduleDao == null) {
                this._scheduleDao = new ScheduleDao(this);
            }
            scheduleDao = this._scheduleDao;
        }
        return scheduleDao;
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `scheduled_services`");
            db.execSQL("DELETE FROM `day_saints`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not it was marked successful; an exception before
            // that point rolls the deletes back.
            super.endTransaction();
            // Checkpointing writes the write-ahead log into the main file before VACUUM; the
            // returned cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** The open-helper delegate's view of the protected Room members. */
    public final void attachDatabase(SupportSQLiteDatabase db) {
        // mDatabase is set first so the invalidation tracker and the onOpen callbacks see the
        // opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        // mCallbacks is null when no callbacks were added while building the database, and then
        // nothing is notified.
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Forwards first-time database creation to every registered callback.
     */
    public final void dispatchCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Forwards a destructive migration, where tables were dropped and recreated, to every
     * registered callback.
     */
    public final void dispatchDestructiveMigration(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }
}
