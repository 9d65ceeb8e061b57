/*
 * Immutable pair of a name and a file name, with field-wise equals, a combined hashCode and a
 * labelled toString.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class PrayerServiceData {
    public final String name;
    public final String fileName;

    public PrayerServiceData(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PrayerServiceData)) return false;
        PrayerServiceData o = (PrayerServiceData) other;
        if (!Intrinsics.areEqual(this.name, o.name)) return false;
        return Intrinsics.areEqual(this.fileName, o.fileName);
    }

    @Override
    public final int hashCode() {
        // Computes name*31+fileName; hashes 2 and 5 give 67. A null field throws
        // NullPointerException here.
        return this.fileName.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MolebnyData(name=");
        sb.append(this.name);
        sb.append(", fileName=");
        return sb.append(this.fileName).append(')').toString();
    }
}
