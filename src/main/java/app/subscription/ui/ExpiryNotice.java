package app.subscription.ui;

/**
 * A PRO expiry notice for the main screen banner (EndingState or EndedState).
 */
public abstract class ExpiryNotice {
    /** The key stored when the notice is closed; the banner stays hidden while it is unchanged. */
    public abstract String dismissKey();
}
