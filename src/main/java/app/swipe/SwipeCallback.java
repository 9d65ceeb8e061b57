package app.swipe;

/** Told when a day swipe has finished, before the page slides back into place. */
public interface SwipeCallback {
    void onFinished();
}
