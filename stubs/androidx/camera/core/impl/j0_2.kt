// Stand-in for androidx.camera.core.impl.j0_2 (renamed observer hand-off interface).
package androidx.camera.core.impl

fun interface j0_2 {
    fun d(event: k0_2)
}
