package links;

import movement.LinkUrlMovementMethod;

/**
 * Receives the URL of a link tapped in a text view that uses {@link LinkUrlMovementMethod}.
 */
public interface LinkUrlHandler {
    void onLinkTapped(String url);
}
