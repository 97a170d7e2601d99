// Stand-in for the renamed library type g3.BroadcastCallback, the listener handed to the
// audio-becoming-noisy receiver.
package g3

interface BroadcastCallback {
    fun onAudioBecomingNoisy()
}
