package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;
import p.y2_2;

/**
 * Equality and hash use only message, so two results with the same text compare equal. The
 * constructor rejects a null message, which keeps hashCode from failing.
 */
public final class SuccessState extends SubscriptionState {
    public final String message;

    public SuccessState(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessState)) {
            return false;
        }
        SuccessState success = (SuccessState) obj;
        if (!Intrinsics.areEqual(this.message, success.message)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return y2_2.g(new StringBuilder("Success(message="), this.message, ')');
    }
}
