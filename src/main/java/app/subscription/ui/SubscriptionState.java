package app.subscription.ui;

/**
 * The activation dialog's state: IdleState, LoadingState, ErrorState or SuccessState.
 */
public abstract class SubscriptionState {
}
