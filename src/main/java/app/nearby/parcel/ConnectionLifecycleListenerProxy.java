/*
 * Holds only the remote binder and returns it from asBinder. It defines no calls of its own, so it
 * makes no transactions.
 */
package app.nearby.parcel;

import android.os.IBinder;

/**
 * ConnectionLifecycleListener behind a binder of another process.
 */
public final class ConnectionLifecycleListenerProxy implements ConnectionLifecycleListener {
    private final IBinder remote;

    public ConnectionLifecycleListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
