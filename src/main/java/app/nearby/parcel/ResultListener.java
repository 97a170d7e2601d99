package app.nearby.parcel;

import android.os.IInterface;

/**
 * Binder interface of a listener passed in parcels; local objects are found by instanceof.
 */
public interface ResultListener extends IInterface {
}
