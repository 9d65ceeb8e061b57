/*
 * Value type for a selection made of source links plus an offline flag, with equals, hashCode and
 * toString built from both fields.
 */
package app.ui;

import java.util.List;

public final class LinksSelection implements SourceSelection {
    public final boolean offline;
    public final List sources;

    /**
     * sources is not checked for null, so a null list would make equals and hashCode throw.
     */
    public LinksSelection(List sources, boolean offline) {
        this.sources = sources;
        this.offline = offline;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LinksSelection)) {
            return false;
        }

        LinksSelection linksSelection = (LinksSelection) obj;

        return this.sources.equals(linksSelection.sources) && this.offline == linksSelection.offline;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the 31-multiplier scheme with Boolean hash values 1231 for true and 1237 for false;
        // for example, a list hashing to 1 with offline true gives 31 + 1231 = 1262.
        return ((this.sources.hashCode() * 31) + (this.offline ? 1231 : 1237));
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Links(sources=" + this.sources + ", offline=" + this.offline + ")";
    }
}
