// Stand-in for the renamed library package `playback` (media format; -1 is an unknown value).
package playback

data class TrackFormat(
    val sampleMimeType: String?,
    val width: Int = -1,
    val height: Int = -1,
    val channelCount: Int = -1,
    val drmInitData: DrmData? = null,
)
