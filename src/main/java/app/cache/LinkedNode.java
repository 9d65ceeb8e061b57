/*
 * Holds one key/value pair with fixed contents and mutable next/previous links, so a LinkedMap can
 * chain its entries in both directions; only the links ever change.
 */
package app.cache;

import java.util.Map;

/**
 * One entry of a {@link LinkedMap}, linked to its neighbours.
 */
public final class LinkedNode implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedNode next;
    public LinkedNode previous;

    public LinkedNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        // The value field is final, so the entry stays read-only.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedNode)) {
            return false;
        }
        LinkedNode entry = (LinkedNode) obj;
        // Equality looks only at key and value, never at links, so equal pairs match at any
        // position; a null key or value throws here.
        return key.equals(entry.key) && value.equals(entry.value);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes keeps it consistent with equals; for example, hashes 5 and 3 give 6.
        return key.hashCode() ^ value.hashCode();
    }
}
