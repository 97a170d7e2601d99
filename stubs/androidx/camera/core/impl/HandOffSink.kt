// Stand-in for androidx.camera.core.impl's renamed observer hand-off interface.
package androidx.camera.core.impl

fun interface HandOffSink {
    fun handOff(item: HandOffItem)
}
