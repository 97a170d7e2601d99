/*
 * Checks that the receiver ignores unrelated broadcasts and, for the audio-becoming-noisy action,
 * posts a deferred action through the callback holder's handler instead of calling the listener
 * right away.
 */
package app.bluetooth2

import Aa.DelayedAction
import H0.ChannelHandler
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import c3.ReceiverCallbackHolder
import g3.BroadcastCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WifiPeerReceiverTest {
    @Test
    fun audioBecomingNoisyTellsTheListenerThroughTheHolder() {
        val posted = ArrayList<Runnable>()
        // Capturing each message's callback instead of queueing it lets the test inspect the
        // posted action and run it by hand.
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean = posted.add(msg.callback)
        }
        var noisy = 0
        val listener = object : BroadcastCallback {
            override fun onAudioBecomingNoisy() { noisy++ }
        }
        val receiver = WifiPeerReceiver(object : ChannelHandler {}, ReceiverCallbackHolder(handler), listener)
        val context = RuntimeEnvironment.getApplication()
        // Screen-off is not handled here, so nothing is posted.
        receiver.onReceive(context, Intent(Intent.ACTION_SCREEN_OFF))
        assertEquals(0, posted.size)
        receiver.onReceive(context, Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // single() also fails if more than one action was posted; the action must point back at
        // the receiver and carry kind 29.
        val action = posted.single() as DelayedAction
        assertSame(receiver, action.target)
        assertEquals(29, action.kind)
        assertEquals(0, noisy)
        // The listener fires only once the captured action runs.
        action.run()
        assertEquals(1, noisy)
    }
}
