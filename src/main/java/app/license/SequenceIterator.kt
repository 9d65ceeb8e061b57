/*
 * An iterator with two modes. Kind 0 walks another sequence and skips nulls. Kind 1 asks a
 * generator for a first item, then derives each item from the one before, and stops at the first
 * null. state tracks progress: -2 means the generator has not started, -1 means the next item is
 * not fetched yet, 1 means an item is ready and 0 means finished. hasNext caches the fetched item,
 * so a following next returns it without advancing again.
 */
package app.license

import kotlin.collections.Iterator
import java.util.NoSuchElementException

class SequenceIterator<T> : Iterator<T> {
    var state: Int
    var nextItem: T? = null

    val source: Any
    val kind: Int   // 0 — nested sequence iterator, 1 — generator (initial value, next value)

    constructor(sequence: Sequence<T?>) {
        kind = 0
        this.source = sequence.iterator()
        this.state = -1
    }

    constructor(generator: Pair<() -> T?, (T) -> T?>) {
        kind = 1
        this.source = generator
        this.state = -2
    }

    /**
     * For inner elements [null, 3], it stores 3 and sets state 1. When the inner iterator runs
     * out, state becomes 0 and stays there.
     */
    fun findNextNonNull() {
        @Suppress("UNCHECKED_CAST")
        val iterator = source as Iterator<T>
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element != null) {
                nextItem = element
                state = 1
                return
            }
        }
        state = 0
    }

    fun advanceGenerator() {
        @Suppress("UNCHECKED_CAST")
        val generator = source as Pair<() -> T?, (T) -> T?>
        val next: T? = if (state == -2) {
            generator.first()
        } else {
            // nextItem is non-null here, because state -1 is reached only after next returned an
            // item.
            generator.second(nextItem!!)
        }
        nextItem = next
        state = if (next == null) 0 else 1
    }

    override fun next(): T {
        return when (kind) {
            0 -> {
                if (state == -1) findNextNonNull()
                if (state == 0) throw NoSuchElementException()
                @Suppress("UNCHECKED_CAST")
                val result = nextItem as T
                // Clearing the item and resetting state to -1 makes the following hasNext or next
                // fetch afresh.
                nextItem = null
                state = -1
                result
            }
            else -> {
                if (state < 0) advanceGenerator()
                if (state == 0) throw NoSuchElementException()
                // The last item is kept: the generator derives the next one from it.
                @Suppress("UNCHECKED_CAST")
                val result = nextItem as T
                state = -1
                result
            }
        }
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> {
            if (state == -1) findNextNonNull()
            state == 1
        }
        else -> {
            if (state < 0) advanceGenerator()
            state == 1
        }
    }
}
