/*
 * Carries a message as an error state in the SubscriptionState family. The constructor rejects
 * null, and equality and hash depend only on the message.
 */
package app.subscription.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends SubscriptionState {
    public final String message;

    public ErrorState(String message) {
        // Throws at construction on a null message, so hashCode never dereferences null.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState error = (ErrorState) obj;
        if (!Intrinsics.areEqual(this.message, error.message)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return new StringBuilder("Error(message=").append(this.message).append(')').toString();
    }
}
