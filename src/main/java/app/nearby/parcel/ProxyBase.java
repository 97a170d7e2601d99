/*
 * Keeps the remote binder with its descriptor and kind tag, and hands the binder back from
 * asBinder so it can be put into parcels again.
 */
package app.nearby.parcel;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands for a listener that lives behind a binder of another process.
 */
public abstract class ProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    /** The variant tag the callers pass along with the descriptor. */
    public final int kind;

    protected ProxyBase(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
