/*
 * Adds nothing of its own: the constructor passes remote, descriptor and kind straight to
 * ProxyBase.
 */
package app.nearby.parcel;

import android.os.IBinder;

/**
 * Both the callback's type and its proxy: a local one is found by instanceof, a remote binder is
 * wrapped in a new one.
 */
public class AdvertisingCallback extends ProxyBase {
    public AdvertisingCallback(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
