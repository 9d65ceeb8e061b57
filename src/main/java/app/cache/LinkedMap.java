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

    /**
     * Live iterators, held weakly so an abandoned one can be collected; the Boolean value is never
     * read.
     */
    public final WeakHashMap listeners = new WeakHashMap();

    /**
     * Linear walk from head; equals is called on each node key, so stored keys must be non-null.
     */
    public LinkedNode getNode(Object key) {
        LinkedNode n = head;

        while (n != null) {
            if (n.key.equals(key)) {
                return n;
            } else {
                n = n.next;
            }
        }

        return null;
    }

    public Object remove(Object key){
        LinkedNode n = getNode(key);

        if(n == null){
            return null;
        }

        // Listeners are told before unlinking, so they see n with its previous and next links
        // intact.
        size--;

        if(!listeners.isEmpty()){
            for(Iterator it = listeners.keySet().iterator(); it.hasNext();){
                ModificationListener listener = (ModificationListener) it.next();
                listener.onRemove(n);
            }
        }

        // No previous node means n was head; no next node means n was tail.
        LinkedNode p = n.previous;
        if(p != null){
            p.next = n.next;
        } else {
            this.head = n.next;
        }

        LinkedNode next = n.next;
        if(next != null){
            next.previous = p;
        } else {
            this.tail = p;
        }

        // Detaching n keeps a held reference from walking back into the list.
        n.next = null;
        n.previous = null;

        return n.value;
    }

    @Override
    public final Iterator iterator() {
        // Every iterator registers for removal notices, including those made by hashCode, equals
        // and toString.
        NodeIterator i = new NodeIterator(head, tail, 0);

        listeners.put(i, Boolean.FALSE);

        return i;
    }

    @Override
    public final int hashCode() {
        int k = 0;

        // A plain sum, so entry order does not change the hash, unlike equals below.
        for (Iterator i = iterator(); i.hasNext();) {
            k = k + ((Map.Entry) i.next()).hashCode();
        }

        return k;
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

        if (size != entries.size) {
            return false;
        }

        Iterator i = iterator(), j = entries.iterator();
        // Sizes already match; order matters, so the same entries in a different order are
        // unequal.
        for (; i.hasNext() && j.hasNext();) {
            Map.Entry e1 = (Map.Entry) i.next();
            Object e2 = j.next();
            if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                return false;
            }
        }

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
            if (i.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
