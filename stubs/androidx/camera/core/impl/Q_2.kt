// Stand-in for androidx.camera.core.impl.Q_2 (renamed image-capture config): its option bag `b`
// and the option keys `i` (rotation) and `j` (JPEG quality).
package androidx.camera.core.impl

class Q_2(@JvmField val b: Options) {
    /** Option values by key; d() throws IllegalArgumentException for an option not set. */
    class Options(private val values: Map<String, Any?>) {
        fun d(option: String): Any? {
            require(values.containsKey(option)) { "Option does not exist: " + option }
            return values[option]
        }
    }

    companion object {
        @JvmField
        val i = "camerax.core.rotation"

        @JvmField
        val j = "camerax.core.jpegQuality"
    }
}
