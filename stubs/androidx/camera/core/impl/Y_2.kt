// Stand-in for androidx.camera.core.impl.Y_2 (renamed "surface closed" exception).
package androidx.camera.core.impl

class Y_2(message: String, val surface: Z_2) : Exception(message)
