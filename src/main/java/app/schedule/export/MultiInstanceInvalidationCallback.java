/*
 * Binder interface that delivers arrays of invalidated table names; its descriptor is dotted by
 * replacing each '$'.
 */
package app.schedule.export;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidation(String[] tables) throws RemoteException;
}
