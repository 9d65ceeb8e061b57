/*
 * Holds one commemoration entry of a day as six final fields: text, an optional sign, a bold flag,
 * a served status, and main-line and secondary flags. equals and hashCode are built over the same
 * six fields, so entries with equal content are equal and hash alike, and toString lists every
 * field by name.
 */
package app.schedule;

import kotlin.jvm.internal.Intrinsics;

public final class DayMemory {
    public final String text;
    public final String sign;
    public final boolean bold;
    public final ServedStatus served;
    public final boolean mainLine;
    public final boolean secondary;

    public DayMemory(String text, String sign, boolean bold, ServedStatus served, boolean mainLine, boolean secondary) {
        Intrinsics.checkNotNullParameter(served, "served");
        this.text = text;
        this.sign = sign;
        this.bold = bold;
        this.served = served;
        this.mainLine = mainLine;
        this.secondary = secondary;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayMemory)) {
            return false;
        }
        DayMemory that = (DayMemory) other;
        // Intrinsics.areEqual treats two nulls as equal, so text and sign may be null on both
        // sides; served is compared by reference.
        if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sign, that.sign)) {
            return false;
        }
        if (this.bold != that.bold) {
            return false;
        }
        if (this.served != that.served) {
            return false;
        }
        if (this.mainLine != that.mainLine) {
            return false;
        }
        if (this.secondary != that.secondary) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = this.text.hashCode() * 31;
        String sign = this.sign;
        // Folds the fields in declaration order with multiplier 31; a null sign contributes 0 and
        // each boolean contributes 1231 for true or 1237 for false, matching Boolean.hashCode.
        return ((((this.served.hashCode() + ((((hash + (sign == null ? 0 : sign.hashCode())) * 31) + (this.bold ? 1231 : 1237)) * 31)) * 31) + (this.mainLine ? 1231 : 1237)) * 31) + (this.secondary ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DayMemory(text=");
        sb.append(this.text);
        sb.append(", sign=");
        sb.append(this.sign);
        sb.append(", bold=");
        sb.append(this.bold);
        sb.append(", served=");
        sb.append(this.served);
        sb.append(", mainLine=");
        sb.append(this.mainLine);
        sb.append(", secondary=");
        sb.append(this.secondary);
        sb.append(')');
        return sb.toString();
    }
}
