/*
 * Holds a remote binder and hands it out as the Extreme interface's binder.
 */
package app.links;

import android.os.IBinder;

public final class BinderProxy implements Extreme {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
