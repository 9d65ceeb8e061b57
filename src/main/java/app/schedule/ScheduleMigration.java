/*
 * Runs Room schema migrations chosen by a step number rather than by version. Room reads the start
 * and end versions given to each instance. Step 0 adds selected_saints (one saint text per date)
 * and a date/time index on services. Step 1 moves saints into day_saints, whose autoincrement id
 * allows several rows per date. Any other step adds the clergy column.
 */
package app.schedule;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ScheduleMigration extends Migration {
    public final int step;

    public ScheduleMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase connection) {
        switch (this.step) {
            case 0:
                connection.execSQL("CREATE TABLE IF NOT EXISTS `selected_saints` (`date` TEXT NOT NULL, `saintText` TEXT NOT NULL, PRIMARY KEY(`date`))");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_services_date_time` ON `scheduled_services` (`date`, `time`)");
                return;
            case 1:
                connection.execSQL("CREATE TABLE IF NOT EXISTS `day_saints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `saintText` TEXT NOT NULL)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_day_saints_date` ON `day_saints` (`date`)");
                // The copy must run before the drop on the next line, or every saved saint would
                // be lost.
                connection.execSQL("INSERT INTO `day_saints` (`date`, `saintText`) SELECT `date`, `saintText` FROM `selected_saints`");
                connection.execSQL("DROP TABLE IF EXISTS `selected_saints`");
                return;
            default:
                // NOT NULL needs the empty-string DEFAULT so that existing rows get a value when
                // the column is added.
                connection.execSQL("ALTER TABLE `scheduled_services` ADD COLUMN `clergy` TEXT NOT NULL DEFAULT ''");
                return;
        }
    }
}
