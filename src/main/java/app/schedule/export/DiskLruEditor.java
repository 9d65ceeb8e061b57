/*
 * Tracks, per table index, how many observers hold it and reports changes in observed state.
 * increment and decrement adjust the counts and set dirty when a count crosses between 0 and 1.
 * collectChanges then compares each count against written, the state last reported. For example,
 * increment(0) on counts [0,0] gives [1,0]; collect returns [1,0]; after decrement(0), collect
 * returns [2,0].
 */
package app.schedule.export;

import kotlin.jvm.internal.Intrinsics;

public final class DiskLruEditor {

    public boolean dirty;

    public final Object counts;

    public final Object changes;

    public final boolean[] written;

    /**
     * Observer-count form: counts holds per-table counts, written the last reported state, changes
     * a scratch change array.
     */
    public DiskLruEditor(int size) {
        counts = new long[size];
        written = new boolean[size];
        changes = new int[size];
    }

    public boolean increment(int... tableIds) {
        Intrinsics.checkNotNullParameter(tableIds, "tableIds");
        synchronized (this) {
            boolean result = false;
            for (int id : tableIds) {
                // Post-increment compares the old value, so only a 0-to-1 step returns true; a
                // second increment of the same id returns false.
                if (((long[]) counts)[id]++ == 0L) {
                    dirty = true;
                    result = true;
                }
            }

            return result;
        }
    }

    public boolean decrement(int... tableIds) {
        Intrinsics.checkNotNullParameter(tableIds, "tableIds");
        synchronized (this) {
            boolean result = false;
            for (int id : tableIds) {
                // Only a 1-to-0 step flags a change; further decrements go negative without a flag
                // and still read as unobserved.
                if (((long[]) counts)[id]-- == 1L) {
                    dirty = true;
                    result = true;
                }
            }

            return result;
        }
    }

    public int[] collectChanges() {
        synchronized (this) {
            int[] result = null;
            // With nothing dirty the method returns null without touching written.
            if (dirty) {
                long[] counts = (long[]) this.counts;
                int i = 0;
                int size = counts.length;
                while (i < size) {
                    // 1 = became observed, 2 = no longer observed, 0 = unchanged
                    boolean observed = counts[i] > 0;
                    if (observed != written[i]) {
                        ((int[]) changes)[i] = observed ? 1 : 2;
                    } else {
                        ((int[]) changes)[i] = 0;
                    }
                    written[i] = observed;
                    i++;
                }
                dirty = false;
                // changes is reused on every call, so a clone keeps a returned array from being
                // overwritten by the next collection.
                result = ((int[]) changes).clone();
            }
            return result;
        }
    }
}
