// Stand-in for the renamed library package `tracks` (group of formats of one track group).
package tracks

import playback.TrackFormat

class FormatGroup(vararg val formats: TrackFormat) {
    val length: Int get() = formats.size
}
