/*
 * Base for binder objects that live in this process. attachInterface registers the object under
 * its descriptor, and asBinder returns the object itself, so the stub and its binder are one and
 * the same.
 */
package app.nearby.parcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local listener binder. It is attached under its descriptor, so queryLocalInterface on it gives
 * the object itself back instead of a proxy.
 */
public abstract class BinderStub extends Binder implements IInterface {
    /** The variant tag the subclasses pass along with the descriptor. */
    public final int kind;

    protected BinderStub(String descriptor, int kind) {
        attachInterface(this, descriptor);
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
