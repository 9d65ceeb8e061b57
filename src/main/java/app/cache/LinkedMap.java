/*
 * Keeps entries in a doubly linked list from head to tail with a size count, finds nodes by
 * walking from head, and unlinks them on remove. Each iterator made by iterator() is stored as a
 * weak key in listeners, so every live iterator gets onRemove for a node before that node is
 * unlinked. An iterator drops out of listeners on its own once nothing holds it. hashCode, equals
 * and toString walk the list through iterator() and cast elements to Map.Entry, so each call also
 * registers a new iterator.
 */
package app.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An ordered linked list of entries; live iterators are told about removed nodes.
 */
public class LinkedMap implements Iterable {

    public LinkedNode head;

    public LinkedNode tail;

    public int size = 0;

    public final WeakHashMap listeners = new WeakHashMap();

    /**
     * Linear scan from head, so lookup cost grows with list length; IndexedLinkedMap overrides
     * this with a hash lookup.
     */
    public LinkedNode getNode(Object key) {
        LinkedNode node = head;

        while (node != null) {
            // equals is called on the stored key, so node keys must be non-null; a null argument
            // matches nothing and yields null.
            if (node.key.equals(key)) {
                return node;
            } else {
                node = node.next;
            }
        }

        return null;
    }

    public Object remove(Object key){
        LinkedNode node = getNode(key);

        // A missing key returns null, which looks the same to a caller as a stored null value.
        if(node == null){
            return null;
        }

        // Listeners are told before unlinking, so they see the node with its previous and next
        // links intact.
        size--;

        if(!listeners.isEmpty()){
            for(Iterator it = listeners.keySet().iterator(); it.hasNext();){
                ModificationListener listener = (ModificationListener) it.next();
                listener.onRemove(node);
            }
        }

        // No previous node means the node was head; no next node means it was tail.
        LinkedNode previous = node.previous;
        if(previous != null){
            previous.next = node.next;
        } else {
            this.head = node.next;
        }

        LinkedNode next = node.next;
        if(next != null){
            next.previous = previous;
        } else {
            this.tail = previous;
        }

        // Detaching the node keeps a held reference from walking back into the list.
        node.next = null;
        node.previous = null;

        return node.value;
    }

    @Override
    public final Iterator iterator() {
        // The iterator starts from the current head and tail.
        NodeIterator iterator = new NodeIterator(head, tail, 0);

        // A weak key lets a discarded iterator leave listeners without an explicit unregister,
        // while a live one is told of later removals.
        listeners.put(iterator, Boolean.FALSE);

        return iterator;
    }

    @Override
    public final int hashCode() {
        // The result is a plain sum of entry hashes, so order does not matter: entries hashing to
        // 3 and 5 give 8 in either order, even though equals compares in order.
        int hash = 0;

        for (Iterator i = iterator(); i.hasNext();) {
            hash = hash + ((Map.Entry) i.next()).hashCode();
        }

        return hash;
    }

    @Override
    public final boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }

        if (!(rhs instanceof LinkedMap)) {
            return false;
        }

        LinkedMap entries = (LinkedMap) rhs;

        // Differing sizes end the check before any iteration.
        if (size != entries.size) {
            return false;
        }

        Iterator i = iterator(), j = entries.iterator();
        for (; i.hasNext() && j.hasNext();) {
            Map.Entry e1 = (Map.Entry) i.next();
            Object e2 = j.next();
            // Entries are compared pairwise in list order through e1.equals, so the same entries
            // in a different order are unequal.
            if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                return false;
            }
        }

        // Elements left on either side mean the lists differ in length.
        if (i.hasNext() || j.hasNext()) {
            return false;
        }

        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Iterator i = iterator(); i.hasNext();) {
            sb.append(((Map.Entry) i.next()).toString());
            // The separator goes only between items, giving "[a, b]" for two entries and "[]" for
            // none.
            if (i.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
