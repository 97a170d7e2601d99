// Stand-in for androidx.camera.core.impl.k0_2 (renamed type handed to j0_2.d).
package androidx.camera.core.impl

interface k0_2
