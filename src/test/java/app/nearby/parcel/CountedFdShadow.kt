/*
 * Robolectric shadow that counts ParcelFileDescriptor closes, in the per-descriptor closed flag
 * and in the shared closes counter, before the normal close runs.
 */
package app.nearby.parcel

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/** Counts ParcelFileDescriptor closes, and marks each descriptor closed. */
@Implements(ParcelFileDescriptor::class)
class CountedFdShadow : ShadowParcelFileDescriptor() {
    var closed = false

    @Implementation
    public override fun close() {
        closed = true
        closes++
        super.close()
    }

    companion object { var closes = 0 }
}
