// Stand-in for the renamed library package `selection` (a text track's selection info).
package selection

import tracks.FormatGroup

class TextTrackInfo(
    val rendererIndex: Int,
    val group: FormatGroup,
    val trackIndex: Int,
    val parameters: SelectionParameters,
    val support: Int,
    val selectedAudioLanguage: String?,
)
