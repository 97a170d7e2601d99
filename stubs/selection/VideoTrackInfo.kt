// Stand-in for the renamed library package `selection` (a video track's selection info).
package selection

import tracks.FormatGroup

class VideoTrackInfo(
    val rendererIndex: Int,
    val group: FormatGroup,
    val trackIndex: Int,
    val parameters: SelectionParameters,
    val support: Int,
    val selectedGroupIndex: Int,
    val isWithinMaxConstraints: Boolean,
)
