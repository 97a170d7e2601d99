// Stand-in for the renamed library package `preview` (preview outputs and the texture entry).
package preview

import android.graphics.SurfaceTexture

class TextureHolder(val primaryOutput: Any?, val secondaryOutput: Any?, val textureEntry: TextureEntry?) {
    class TextureEntry(private val texture: SurfaceTexture) {
        fun surfaceTexture(): SurfaceTexture = texture
    }
}
