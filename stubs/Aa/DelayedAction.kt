// Stand-in for the renamed library class Aa.DelayedAction: a deferred action for its target, with
// kind selecting which one. Kind 29 tells the noisy-audio receiver's listener; the other kinds'
// bodies belong to the media player this build lacks.
package Aa

import app.bluetooth2.WifiPeerReceiver
import g3.BroadcastCallback

class DelayedAction(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 29) ((target as WifiPeerReceiver).third as BroadcastCallback).onAudioBecomingNoisy()
    }
}
