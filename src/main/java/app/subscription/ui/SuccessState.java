/*
 * Carries a message as a success state in the SubscriptionState family. The constructor rejects
 * null, and equality and hash depend only on the message.
 */
package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessState extends SubscriptionState {
    public final String message;

    public SuccessState(String message) {
        // Fails at construction on a null message, so hashCode never dereferences null.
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
        return new StringBuilder("Success(message=").append(this.message).append(')').toString();
    }
}
