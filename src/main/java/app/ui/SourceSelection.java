package app.ui;

/**
 * What the interpretations screen shows: FullItems (interpretations from the local database) or
 * LinksSelection (links to the sources on the web).
 */
public interface SourceSelection {
}
