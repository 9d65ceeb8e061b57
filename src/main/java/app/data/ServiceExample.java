/*
 * Immutable value holder for type, day, preholiday and fileName strings; equals compares all four,
 * hashCode mixes them in declaration order, and toString names each field.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceExample {
    public final String type;
    public final String day;
    public final String preholiday;
    public final String fileName;

    public ServiceExample(String type, String day, String preholiday, String fileName) {
        this.type = type;
        this.day = day;
        this.preholiday = preholiday;
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServiceExample)) return false;
        ServiceExample o = (ServiceExample) other;
        // areEqual matches two nulls as equal, so equals tolerates null fields.
        if (!Intrinsics.areEqual(this.type, o.type)) return false;
        if (!Intrinsics.areEqual(this.day, o.day)) return false;
        if (!Intrinsics.areEqual(this.preholiday, o.preholiday)) return false;
        return Intrinsics.areEqual(this.fileName, o.fileName);
    }

    @Override
    public final int hashCode() {
        // Computes ((type*31+day)*31+preholiday)*31+fileName; four field hashes of 1 give 30784. A
        // null field throws NullPointerException here.
        return this.fileName.hashCode() + ((this.type.hashCode() * 31 + this.day.hashCode()) * 31 + this.preholiday.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ServiceExample(type=");
        sb.append(this.type);
        sb.append(", day=");
        sb.append(this.day);
        sb.append(", preholiday=");
        sb.append(this.preholiday);
        sb.append(", fileName=");
        return sb.append(this.fileName).append(')').toString();
    }
}
