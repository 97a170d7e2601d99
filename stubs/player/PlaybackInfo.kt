// Stand-in for the playback info reached through the renamed package `player`: state, error and
// the selected tracks.
package player

import playback.PlaybackError
import tracks.FormatGroup

class PlaybackInfo(
    val trackSelectorResult: TrackSelectorResult,
    val playbackState: Int,
    val playWhenReady: Boolean,
    val suppressionReason: Int,
    val playbackError: PlaybackError?,
) {
    class TrackSelectorResult(val tracks: Tracks)

    class Tracks(val groups: List<GroupEntry>) {
        fun isTypeSelected(trackType: Int): Boolean = groups.any { it.type == trackType && it.trackSelected.any { s -> s } }
    }

    /** One track group of a type, with the selected flag of each of its tracks. */
    class GroupEntry(val group: FormatGroup, val type: Int, val trackSelected: BooleanArray) {
        val length: Int get() = group.length
    }
}
