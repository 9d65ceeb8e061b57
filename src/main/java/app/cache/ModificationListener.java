package app.cache;

/**
 * Told about a node before a {@link LinkedMap} unlinks it.
 */
public interface ModificationListener {
    void onRemove(LinkedNode node);
}
