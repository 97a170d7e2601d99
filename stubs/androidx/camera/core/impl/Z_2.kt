// Stand-in for androidx.camera.core.impl.Z_2 (renamed deferrable surface): a() closes it.
package androidx.camera.core.impl

open class Z_2 {
    var isClosed = false
        private set

    fun a() {
        isClosed = true
    }
}
