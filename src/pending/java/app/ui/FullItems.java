package app.ui;

import java.util.List;

import u6.g_2;

/**
 * Equality and hashing look at the items list alone; no other state takes part.
 */
public final class FullItems implements SourceSelection {
    public final List items;

    public FullItems(List items) {
        g_2.e(items, "items");

        this.items = items;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FullItems)) {
            return false;
        }

        FullItems fullItems = (FullItems) obj;

        if (!g_2.a(this.items, fullItems.items)) {
            return false;
        }

        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash follows the list's contents, so mutating the list changes it.
        return this.items.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Full(items=" + this.items + ")";
    }
}
