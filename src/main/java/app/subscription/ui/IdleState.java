/*
 * Marks the idle state through a shared INSTANCE that carries no data.
 */
package app.subscription.ui;

public final class IdleState extends SubscriptionState {
    public static final IdleState INSTANCE = new IdleState();
}
