// Stand-in for the renamed library package `tracks` (media load data: track type, format, reason).
package tracks

import playback.TrackFormat

class LoadData(val trackType: Int, val format: TrackFormat?, val selectionReason: Int)
