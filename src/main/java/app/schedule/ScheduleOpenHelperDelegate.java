/*
 * Room calls this delegate while opening the database. createAllTables builds the version 4 schema
 * for a new file, dropAllTables empties it for a destructive migration, and onValidateSchema
 * compares the live tables with the expected ones after creation or migration. The create and drop
 * hooks forward to the database object so its callbacks run, and onOpen gives it the opened
 * connection. The SQL in createAllTables and the TableInfo description in onValidateSchema must
 * list the same columns, defaults and indices, or validation rejects a freshly created file.
 */
package app.schedule;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleDatabase_Impl;

/**
 * Schema version 4 of monthly_schedule.db: the tables and indices that migrations 1 to 4 leave.
 */
public final class ScheduleOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final ScheduleDatabase_Impl database;

    public ScheduleOpenHelperDelegate(ScheduleDatabase_Impl database) {
        // 4 is the schema version Room compares with the file's stored version to decide whether
        // migrations run.
        super(4);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `serviceType` TEXT NOT NULL, `note` TEXT NOT NULL, `clergy` TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_services_date_time` ON `scheduled_services` (`date`, `time`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `day_saints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `saintText` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_day_saints_date` ON `day_saints` (`date`)");
        // room_master_table keeps a single row, id 42, holding the schema identity hash that Room
        // checks on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af458abe41f3cfe702677a6b589ce327')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `scheduled_services`");
        db.execSQL("DROP TABLE IF EXISTS `day_saints`");
        // Forwarded after the tables are gone so callbacks registered on the database hear of the
        // destructive migration.
        database.dispatchDestructiveMigration(db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.dispatchCreate(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Gives the database object the connection that has just been opened.
        database.attachDatabase(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives the name, type, NOT NULL flag, primary key position (1 for id, 0
        // otherwise) and default value; the whole expected table must equal what TableInfo.read
        // finds.
        HashMap<String, TableInfo.Column> services = new HashMap<>(6);
        services.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        services.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        services.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        services.put("serviceType", new TableInfo.Column("serviceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        services.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default '' must match DEFAULT '' in createAllTables, or a newly created table fails
        // this check.
        services.put("clergy", new TableInfo.Column("clergy", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> servicesIndices = new HashSet<>(1);
        servicesIndices.add(new TableInfo.Index("index_scheduled_services_date_time", false, Arrays.asList("date", "time"), Arrays.asList("ASC", "ASC")));
        // No foreign keys are expected, so that set is empty.
        TableInfo expectedServices = new TableInfo("scheduled_services", services, new HashSet<>(0), servicesIndices);
        TableInfo foundServices = TableInfo.read(db, "scheduled_services");
        // On a mismatch the result carries both descriptions, and Room refuses to open the
        // database.
        if (!expectedServices.equals(foundServices)) {
            return new RoomOpenHelper.ValidationResult(false, "scheduled_services(app.schedule.ScheduledService).\n Expected:\n" + expectedServices + "\n Found:\n" + foundServices);
        }
        HashMap<String, TableInfo.Column> saints = new HashMap<>(3);
        saints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        saints.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        saints.put("saintText", new TableInfo.Column("saintText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.Index> saintsIndices = new HashSet<>(1);
        // Column list and sort order must match the CREATE INDEX statement exactly.
        saintsIndices.add(new TableInfo.Index("index_day_saints_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        TableInfo expectedSaints = new TableInfo("day_saints", saints, new HashSet<>(0), saintsIndices);
        TableInfo foundSaints = TableInfo.read(db, "day_saints");
        if (!expectedSaints.equals(foundSaints)) {
            return new RoomOpenHelper.ValidationResult(false, "day_saints(app.schedule.SelectedSaint).\n Expected:\n" + expectedSaints + "\n Found:\n" + foundSaints);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
