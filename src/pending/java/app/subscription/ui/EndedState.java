package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;
import p.y2_2;

public final class EndedState extends com.bumptech.glide.c_2 {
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
        return y2_2.g(new StringBuilder("Ended(expires="), this.expires, ')');
    }

    /**
     * Combines expires with "|ended". The suffix differs from EndingState's "|soon" and "|last",
     * so the same expires at different stages gives different strings.
     */
    @Override
    public final String x() {
        return a0.c_2.n(new StringBuilder(), this.expires, "|ended");
    }
}
