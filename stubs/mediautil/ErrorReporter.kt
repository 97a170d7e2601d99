// Stand-in for the renamed library package `mediautil`.
package mediautil

import playback.EventFlags

interface ErrorReporter {
    fun handlePlaybackEvents(p0: Any?, p1: EventFlags)
}
