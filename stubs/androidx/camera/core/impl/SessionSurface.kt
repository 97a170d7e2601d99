// Stand-in for androidx.camera.core.impl's renamed deferrable surface: close() closes it.
package androidx.camera.core.impl

open class SessionSurface {
    var isClosed = false
        private set

    fun close() {
        isClosed = true
    }
}
