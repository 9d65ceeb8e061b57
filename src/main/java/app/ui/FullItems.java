/*
 * Value type for a source selection that holds a full item list, with equality, hash code and text
 * all derived from that list alone.
 */
package app.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FullItems implements SourceSelection {
    public final List items;

    public FullItems(List items) {
        // A null list is rejected here, and items is final, so equals and hashCode never see a
        // null list.
        Intrinsics.checkNotNullParameter(items, "items");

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

        // Instances are equal when their lists are equal under List.equals, element by element in
        // order, whatever the list class.
        if (!Intrinsics.areEqual(this.items, fullItems.items)) {
            return false;
        }

        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Full(items=" + this.items + ")";
    }
}
