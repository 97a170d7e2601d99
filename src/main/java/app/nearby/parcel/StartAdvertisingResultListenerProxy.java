/*
 * Gives StartAdvertisingResultListener a form for a binder in another process; ProxyBase receives
 * the remote binder, descriptor and kind unchanged.
 */
package app.nearby.parcel;

import android.os.IBinder;

/**
 * StartAdvertisingResultListener behind a binder of another process.
 */
public final class StartAdvertisingResultListenerProxy extends ProxyBase implements StartAdvertisingResultListener {
    public StartAdvertisingResultListenerProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
