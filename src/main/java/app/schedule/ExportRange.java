/*
 * Holds a date range to export with its title and a file label; only fileLabel is checked for
 * null, while the dates and title are not checked.
 */
package app.schedule;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class ExportRange {
    public final Calendar startDate;
    public final Calendar endDate;
    public final String title;
    public final String fileLabel;

    public ExportRange(Calendar startDate, Calendar endDate, String title, String fileLabel) {
        Intrinsics.checkNotNullParameter(fileLabel, "fileLabel");
        this.startDate = startDate;
        this.endDate = endDate;
        this.title = title;
        this.fileLabel = fileLabel;
    }

}
