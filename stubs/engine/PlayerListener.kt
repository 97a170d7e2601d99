// Stand-in for the renamed library package `engine` (player listener).
package engine

import selection.TrackSelectionState

interface PlayerListener {
    fun onSelectionChanged(trackGroups: Any?, state: TrackSelectionState)
}
