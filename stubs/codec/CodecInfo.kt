// Stand-in for the renamed library package `codec` (decoder info): a codec handles one MIME type
// up to a maximum size and channel count.
package codec

import android.content.Context
import playback.TrackFormat

class CodecInfo(val mimeType: String, val maxWidth: Int, val maxHeight: Int, val maxChannelCount: Int) {
    fun isFormatSupported(context: Context, format: TrackFormat, checkPerformance: Boolean): Boolean =
        format.width <= maxWidth && format.height <= maxHeight

    fun isFormatFunctionallySupported(format: TrackFormat): Boolean = format.channelCount <= maxChannelCount
}
