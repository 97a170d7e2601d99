// Stand-in for the renamed library package `codec` (codec utilities): the MIME type a decoder of
// the base format may also use.
package codec

import playback.TrackFormat

object CodecUtil {
    @JvmStatic
    fun alternativeMimeType(format: TrackFormat): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> "video/hevc"
        else -> null
    }
}
