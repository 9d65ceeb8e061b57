/*
 * Immutable value holder pairing three ints, offset, position and size, with a no-argument
 * callback; each field is set once by the constructor.
 */
package app.subscription.ui;

import kotlin.jvm.functions.Function0;

public final class ViewportState {

    public final int offset;
    public final int position;
    public final int size;
    public final Function0 listener;

    public ViewportState(int offset, int position, int size, Function0 listener) {
        this.offset = offset;
        this.position = position;
        this.size = size;
        this.listener = listener;
    }
}
