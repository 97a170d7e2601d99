// Stand-in for the renamed library package `selection`.
package selection

import collect.FixedCollection
import tracks.FormatGroup

interface TrackInfoFactory {
    fun selectTracks(rendererIndex: Int, group: FormatGroup, support: IntArray): FixedCollection
}
