/*
 * Holds the expiry text of a notice for a subscription period that is over. Equality and hash
 * depend only on that text, and dismissKey builds a string key from it.
 */
package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EndedState extends ExpiryNotice {
    public final String expires;

    public EndedState(String expires) {
        this.expires = expires;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndedState)) {
            return false;
        }
        EndedState ended = (EndedState) obj;
        if (!Intrinsics.areEqual(this.expires, ended.expires)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.expires.hashCode();
    }

    public String toString() {
        return new StringBuilder("Ended(expires=").append(this.expires).append(')').toString();
    }

    @Override
    public final String dismissKey() {
        // Example: expires "E" gives "E|ended", which differs from the "E|last" and "E|soon" keys
        // that EndingState builds for the same text.
        return this.expires + "|ended";
    }
}
