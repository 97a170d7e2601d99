// Stand-in for androidx.camera.core.impl's renamed image-capture config: its option bag `options`
// and the option keys OPTION_ROTATION and OPTION_JPEG_QUALITY.
package androidx.camera.core.impl

class StillCaptureConfig(@JvmField val options: Options) {
    /** Option values by key; retrieveOption() throws IllegalArgumentException for an option not set. */
    class Options(private val values: Map<String, Any?>) {
        /**
         * Keys are plain strings here; CameraX's Config keys options by Config.Option objects.
         */
        fun retrieveOption(option: String): Any? {
            require(values.containsKey(option)) { "Option does not exist: " + option }
            return values[option]
        }
    }

    companion object {
        @JvmField
        val OPTION_ROTATION = "camerax.core.rotation"

        @JvmField
        val OPTION_JPEG_QUALITY = "camerax.core.jpegQuality"
    }
}
