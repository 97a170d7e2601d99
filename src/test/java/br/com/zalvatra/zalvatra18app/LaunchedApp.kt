/*
 * Wraps a MainActivity launched by Robolectric, together with its Flutter engine's messenger, so
 * tests can act as Dart. Robolectric advances the main looper only when idle() is called. For that
 * reason call and idleUntil both loop idle() with 5 ms sleeps until their condition holds or a
 * wall-clock deadline passes.
 */
package br.com.zalvatra.zalvatra18app

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity launched as Android launches it, with its first frame shown, played from the Dart side. */
class LaunchedApp {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    /**
     * Throws at construction if setup() left the activity without a Flutter engine.
     */
    val messenger: BinaryMessenger = activity.flutterEngine!!.dartExecutor.binaryMessenger

    init {
        // Runs the tasks that setup() queued on the main looper before any test sends a call.
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sends a Dart call and waits for its one reply, running the main looper meanwhile. */
    fun call(channel: String, method: String, arguments: Any? = null, timeoutMs: Long = 15_000): BinaryMessenger.Reply {
        // The reply callback sets reply. It is checked after each idle() to catch replies posted
        // to the looper, and the sleep gives other threads time to post theirs.
        var reply: BinaryMessenger.Reply? = null
        messenger.send(channel, method, arguments) { reply = it }
        val deadline = System.currentTimeMillis() + timeoutMs
        while (reply == null && System.currentTimeMillis() < deadline) {
            idle()
            if (reply == null) Thread.sleep(5)
        }
        return reply ?: throw AssertionError("no reply to $channel $method")
    }

    /** Runs the main looper until [done] holds, as work on other threads posts back to it. */
    fun idleUntil(timeoutMs: Long = 5_000, done: () -> Boolean): Boolean {
        // Returns false if done never held before timeoutMs passed; a timeout of zero or less
        // returns false without idling.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return true
            Thread.sleep(5)
        }
        return false
    }

    /** The calls the app sent towards Dart on [channel] with [method]. */
    fun sentToDart(channel: String, method: String) =
        messenger.callsToDart.filter { it.channel == channel && it.method == method }
}
