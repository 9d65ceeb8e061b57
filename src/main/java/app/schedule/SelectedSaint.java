/*
 * Records a chosen saint for a date: an id, the date and the saint's text, with both strings
 * required non-null by the constructor. Equality and hashing cover all three fields.
 */
package app.schedule;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedSaint {
    public final long saintId;
    public final String date;
    public final String saintText;

    public SelectedSaint(long saintId, String date, String saintText) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(saintText, "saintText");
        this.saintId = saintId;
        this.date = date;
        this.saintText = saintText;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectedSaint)) {
            return false;
        }
        SelectedSaint that = (SelectedSaint) other;
        // Ids are compared as primitives before the strings.
        if (this.saintId != that.saintId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, that.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.saintText, that.saintText)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        long saintId = this.saintId;
        // The id is folded as Long.hashCode does, then combined as (idHash * 31 + date hash) * 31
        // + saintText hash.
        int hash = ((((int) (saintId ^ (saintId >>> 32))) * 31) + this.date.hashCode()) * 31;
        return this.saintText.hashCode() + hash;
    }

    public final String toString() {
        // Prints the id under the label id=, not saintId.
        StringBuilder sb = new StringBuilder("SelectedSaint(id=");
        sb.append(this.saintId);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", saintText=");
        return sb.append(this.saintText).append(')').toString();
    }
}
