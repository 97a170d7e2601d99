/*
 * Unlike DiscoveryCallback, this proxy also implements DiscoveryListener, so it fits wherever that
 * interface is required.
 */
package app.nearby.parcel;

import android.os.IBinder;

/**
 * DiscoveryListener behind a binder of another process.
 */
public final class DiscoveryListenerProxy extends ProxyBase implements DiscoveryListener {
    public DiscoveryListenerProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
