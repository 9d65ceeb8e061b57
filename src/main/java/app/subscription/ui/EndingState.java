/*
 * Holds the expiry text and the days left of a notice for a period not yet over. Equality and hash
 * use both fields, and dismissKey groups the day count into two levels.
 */
package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EndingState extends ExpiryNotice {
    public final String expires;
    public final int daysLeft;

    public EndingState(String expires, int daysLeft) {
        this.expires = expires;
        this.daysLeft = daysLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndingState)) {
            return false;
        }
        EndingState ending = (EndingState) obj;
        if (!Intrinsics.areEqual(this.expires, ending.expires)) {
            return false;
        }
        return this.daysLeft == ending.daysLeft;
    }

    @Override
    public int hashCode() {
        return (this.expires.hashCode() * 31) + this.daysLeft;
    }

    public String toString() {
        return "Ending(expires=" + this.expires + ", daysLeft=" + this.daysLeft + ")";
    }

    @Override
    public final String dismissKey() {
        StringBuilder expiresSig = new StringBuilder()
                .append(this.expires)
                .append('|');
        // A count of one day or fewer, including 0 or a negative count, gives "last". Example:
        // expires "E" with daysLeft 1 gives "E|last", and with 2 gives "E|soon", so the key
        // changes once as the count falls.
        String level = this.daysLeft <= 1 ? "last" : "soon";
        return expiresSig.append(level).toString();
    }
}
