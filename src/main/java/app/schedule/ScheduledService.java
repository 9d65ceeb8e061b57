/*
 * Holds one scheduled service: a numeric id, its date and time strings, the service type, a note
 * and the clergy. The constructor rejects a null for any of the five strings, which lets equals,
 * hashCode and toString use them without null checks. Equality covers all six fields.
 */
package app.schedule;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduledService {
    public final long serviceId;
    public final String date;
    public final String time;
    public final String serviceType;
    public final String note;
    public final String clergy;

    public ScheduledService(long serviceId, String date, String time, String serviceType, String note, String clergy) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(clergy, "clergy");
        this.serviceId = serviceId;
        this.date = date;
        this.time = time;
        this.serviceType = serviceType;
        this.note = note;
        this.clergy = clergy;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScheduledService)) {
            return false;
        }
        ScheduledService that = (ScheduledService) other;
        // Fields are compared in declaration order starting with the id; the first difference
        // returns false.
        if (this.serviceId != that.serviceId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, that.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, that.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serviceType, that.serviceType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.note, that.note)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clergy, that.clergy)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long serviceId = this.serviceId;
        // The long id is folded to an int by xoring its high and low 32 bits, as Long.hashCode
        // does; e.g. id 5 gives 5, which is then times 31 plus the date hash.
        int hash = ((((int) (serviceId ^ (serviceId >>> 32))) * 31) + this.date.hashCode()) * 31;
        int h = ((hash) + this.time.hashCode()) * 31;
        int h2 = ((h) + this.serviceType.hashCode()) * 31;
        int h3 = ((h2) + this.note.hashCode()) * 31;
        // clergy is added last without a further multiply, so it is the lowest-weighted term.
        return this.clergy.hashCode() + h3;
    }

    public final String toString() {
        // The label reads id= rather than the field name serviceId.
        StringBuilder sb = new StringBuilder("ScheduledService(id=");
        sb.append(this.serviceId);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", serviceType=");
        sb.append(this.serviceType);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(", clergy=");
        return sb.append(this.clergy).append(')').toString();
    }
}
