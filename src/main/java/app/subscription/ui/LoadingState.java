/*
 * Marks the loading state through a shared INSTANCE that carries no data.
 */
package app.subscription.ui;

public final class LoadingState extends SubscriptionState {
    public static final LoadingState INSTANCE = new LoadingState();
}
