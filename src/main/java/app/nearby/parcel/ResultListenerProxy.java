/*
 * Holds a remote binder so it can be passed around as a ResultListener and returned unchanged by
 * asBinder.
 */
package app.nearby.parcel;

import android.os.IBinder;

/**
 * ResultListener behind a binder of another process.
 */
public final class ResultListenerProxy implements ResultListener {
    private final IBinder remote;

    public ResultListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
