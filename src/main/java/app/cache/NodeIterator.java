/*
 * Walks a chain of LinkedNode from next up to and including expectedEnd, following next links when
 * kind is 0 and previous links otherwise. As a ModificationListener it reads the removed node's
 * own links, which are still intact, to move its cursor and end off that node.
 */
package app.cache;

import java.util.Iterator;

/**
 * Walks a {@link LinkedMap} from start to expectedEnd; removals reported through onRemove keep it
 * on the remaining nodes. kind 0 walks forwards, any other kind backwards.
 */
public final class NodeIterator implements Iterator, ModificationListener {
    public LinkedNode expectedEnd;
    public LinkedNode next;
    public final int kind;

    public NodeIterator(LinkedNode start, LinkedNode expectedEnd, int kind) {
        this.expectedEnd = expectedEnd;
        this.next = start;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Object next() {
        LinkedNode result = next;
        next = nextNode();
        return result;
    }

    @Override
    public void onRemove(LinkedNode node) {
        if (expectedEnd == null && next == null) {
            return;
        }
        // When the removed node is both cursor and end, the walk simply ends.
        if (expectedEnd == node && node == next) {
            next = null;
            expectedEnd = null;
        }
        if (expectedEnd == node) {
            // The end steps back one node toward the start.
            expectedEnd = kind == 0 ? node.previous : node.next;
        }
        if (next == node) {
            next = nextNode();
        }
    }

    private LinkedNode nextNode() {
        // Returning null once the cursor reaches expectedEnd makes the end inclusive: that node is
        // returned, and then hasNext is false.
        if (next == expectedEnd || expectedEnd == null) {
            return null;
        }
        return kind == 0 ? next.next : next.previous;
    }
}
