/*
 * Pairs a DOM Element with a long stamp, both fixed at construction.
 */
package app.schedule;

import org.w3c.dom.Element;

public final class Stamped {
    public final Element value;
    public final long stamp;

    public Stamped(Element value, long stamp) {
        this.value = value;
        this.stamp = stamp;
    }
}
