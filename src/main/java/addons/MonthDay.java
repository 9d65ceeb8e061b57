/*
 * A value pair of month and day whose equality and hash both use the two fields, so it can serve
 * as a hash map key.
 */
package addons;

public final class MonthDay {
    public final int day;
    public final int month;

    public MonthDay(int month, int day) {
        this.month = month;
        this.day = day;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthDay)) {
            return false;
        }
        MonthDay monthDay = (MonthDay) obj;
        if (this.month != monthDay.month) {
            return false;
        }
        if (this.day != monthDay.day) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: month 3, day 5 gives 98. Different pairs can share a hash, such as (0,31) and
        // (1,0), but equals still tells them apart.
        return (this.month * 31) + this.day;
    }

    @Override
    public final String toString() {
        return "MonthDay(month=" + this.month + ", day=" + this.day + ")";
    }
}
