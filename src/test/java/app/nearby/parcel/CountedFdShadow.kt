package app.nearby.parcel

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor
import java.lang.reflect.InaccessibleObjectException

/**
 * Counts ParcelFileDescriptor closes. Without --add-opens java.base/java.io on Java 17,
 * Robolectric's close fails in its FileDescriptor interceptor after it has closed the file; that
 * failure is dropped here so the closing code under test can run.
 */
@Implements(ParcelFileDescriptor::class)
class CountedFdShadow : ShadowParcelFileDescriptor() {
    var closed = false

    @Implementation
    public override fun close() {
        closed = true
        closes++
        try { super.close() } catch (_: InaccessibleObjectException) { }
    }

    companion object { var closes = 0 }
}
