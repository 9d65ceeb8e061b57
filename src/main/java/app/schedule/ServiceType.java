/*
 * Describes a kind of service by name, an evening flag and an optional time; only the name is
 * required non-null.
 */
package app.schedule;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceType {
    public final String name;
    public final boolean evening;
    public final String time;

    /**
     * Parameters come as name, time, evening, while fields and equality use name, evening, time,
     * so callers must follow this signature's order.
     */
    public ServiceType(String name, String time, boolean evening) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.evening = evening;
        this.time = time;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceType)) {
            return false;
        }
        ServiceType that = (ServiceType) other;
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (this.evening != that.evening) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, that.time)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The evening flag adds 1231 or 1237 and a null time adds 0, so types without a time still
        // hash consistently.
        int hash = (this.name.hashCode() * 31) + (this.evening ? 1231 : 1237);
        String time = this.time;
        return (hash * 31) + (time == null ? 0 : time.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ServiceType(name=");
        sb.append(this.name);
        sb.append(", evening=");
        sb.append(this.evening);
        sb.append(", time=");
        return sb.append(this.time).append(')').toString();
    }
}
