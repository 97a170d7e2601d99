// Stand-in for the renamed library package `playback` (player type).
package playback

interface PlaybackController
