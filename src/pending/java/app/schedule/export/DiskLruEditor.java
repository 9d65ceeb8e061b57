package app.schedule.export;

import java.io.File;
import java.io.IOException;

import u6.Intrinsics;

import w2.c_2;
import w2.d_2;

public final class DiskLruEditor {

    public boolean dirty;

    public final Object counts;

    public final Object holder;

    public final boolean[] written;

    /**
     * Observer-count form: counts holds per-table counts, written the last reported state, holder
     * a scratch change array.
     */
    public DiskLruEditor(int size) {
        counts = new long[size];
        written = new boolean[size];
        holder = new int[size];
    }

    /**
     * Editor form: holder is the cache and doubles as the lock, counts is the entry. written stays
     * null when entry.e is set, matching getFile, which only touches it otherwise.
     */
    public DiskLruEditor(d_2 cache, c_2 entry) {
        boolean[] flags;
        if (entry.e) {
            flags = null;
        } else {
            flags = new boolean[cache.p];
        }

        this.written = flags;
        this.holder = cache;
        this.counts = entry;
    }

    public void commit() throws IOException {
        d_2.a((d_2) holder, this, false);
    }

    /**
     * Only the entry's current editor may take the file; any other caller gets
     * IllegalStateException.
     */
    public File getFile() {
        Object lock = holder;
        synchronized (lock) {
            c_2 entry = (c_2) counts;
            if (entry.f != this) {
                throw new IllegalStateException();
            }

            if (!entry.e) {
                written[0] = true;
            }

            File file = entry.d[0];
            ((d_2) holder).j.mkdirs();
            return file;
        }
    }

    /**
     * True when some table goes from 0 to 1 observers. Duplicate ids count twice; an id outside
     * the array throws.
     */
    public boolean increment(int... tableIds) {
        Intrinsics.checkNotNullParameter(tableIds, "tableIds");
        synchronized (this) {
            boolean result = false;
            for (int id : tableIds) {
                if (((long[]) counts)[id]++ == 0L) {
                    dirty = true;
                    result = true;
                }
            }

            return result;
        }
    }

    /**
     * True when a count drops from 1 to 0; counts are not clamped, so extra decrements go
     * negative.
     */
    public boolean decrement(int... tableIds) {
        Intrinsics.checkNotNullParameter(tableIds, "tableIds");
        synchronized (this) {
            boolean result = false;
            for (int id : tableIds) {
                if (((long[]) counts)[id]-- == 1L) {
                    dirty = true;
                    result = true;
                }
            }

            return result;
        }
    }

    /**
     * Returns null when nothing changed since the last call, otherwise a copy the caller may keep.
     */
    public int[] collectChanges() {
        synchronized (this) {
            int[] newState = null;
            if (dirty) {
                long[] counts = (long[]) this.counts;
                int i = 0;
                int size = counts.length;
                while (i < size) {
                    // 1 = became observed, 2 = no longer observed, 0 = unchanged
                    boolean oldState = counts[i] > 0;
                    // Compared with the last reported state, so a table that went 0, 1, 0 between
                    // calls reports 0.
                    if (oldState != written[i]) {
                        ((int[]) holder)[i] = oldState ? 1 : 2;
                    } else {
                        ((int[]) holder)[i] = 0;
                    }
                    written[i] = oldState;
                    i++;
                }
                dirty = false;
                newState = (int[]) ((int[]) holder).clone();
            }
            return newState;
        }
    }
}
