// Stand-in for androidx.camera.core.impl's renamed type handed to HandOffSink.handOff.
package androidx.camera.core.impl

interface HandOffItem
