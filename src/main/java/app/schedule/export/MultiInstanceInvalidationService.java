/*
 * Binder interface that declares only a descriptor string, dotted by replace.
 */
package app.schedule.export;

import android.os.IInterface;

public interface MultiInstanceInvalidationService extends IInterface {
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
}
