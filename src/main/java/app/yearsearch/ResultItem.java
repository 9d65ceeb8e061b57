/*
 * Holds one row of the search list: the hit, its date text, a title that must not be null, and
 * whether the date uses the holiday color.
 */
package app.yearsearch;

import kotlin.jvm.internal.Intrinsics;

public final class ResultItem {

    public final boolean holiday;
    public final String date;
    public final SearchHit result;
    public final String title;

    public ResultItem(SearchHit result, String date, String title, boolean holiday) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.result = result;
        this.date = date;
        this.title = title;
        this.holiday = holiday;
    }
}
