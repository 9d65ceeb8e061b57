/*
 * Immutable value holder for four strings: equals compares all four field by field, hashCode mixes
 * them in declaration order, and toString lists each field by name.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarData {
    public final String date;
    public final String month;
    public final String title;
    public final String allTitle;

    public CalendarData(String date, String month, String title, String allTitle) {
        this.date = date;
        this.month = month;
        this.title = title;
        this.allTitle = allTitle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalendarData)) return false;
        CalendarData o = (CalendarData) other;
        // Intrinsics.areEqual counts two nulls as equal, so equals accepts null fields.
        if (!Intrinsics.areEqual(this.date, o.date)) return false;
        if (!Intrinsics.areEqual(this.month, o.month)) return false;
        if (!Intrinsics.areEqual(this.title, o.title)) return false;
        return Intrinsics.areEqual(this.allTitle, o.allTitle);
    }

    @Override
    public final int hashCode() {
        // Computes ((date*31+month)*31+title)*31+allTitle with int wraparound; field hashes 1, 2,
        // 3, 4 give 31810. Any null field makes this throw NullPointerException, even though
        // equals accepts nulls.
        return this.allTitle.hashCode() + ((this.date.hashCode() * 31 + this.month.hashCode()) * 31 + this.title.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CalendarData(date=");
        sb.append(this.date);
        sb.append(", month=");
        sb.append(this.month);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", allTitle=");
        return sb.append(this.allTitle).append(')').toString();
    }
}
