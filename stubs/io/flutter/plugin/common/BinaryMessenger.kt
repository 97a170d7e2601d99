// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter engine and the Dart
// side are not on this machine). It plays the Dart side: send() routes a Dart call to the handler
// registered for its channel on the main thread and hands back exactly one reply, and the calls
// the app makes towards Dart are kept in callsToDart, where they can be read.
package io.flutter.plugin.common

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Flutter's BinaryMessenger is an interface that passes encoded ByteBuffers; this class passes
 * method names, arguments and replies as plain objects.
 */
class BinaryMessenger {
    /** One reply to a Dart call: kind is "success", "error" or "notImplemented". */
    data class Reply(val kind: String, val value: Any? = null, val message: String? = null, val details: Any? = null)

    /** A call the app sent towards Dart on [channel]. */
    data class DartCall(val channel: String, val method: String, val arguments: Any?)

    private val handlers = ConcurrentHashMap<String, MethodChannel.MethodCallHandler>()
    private val main = Handler(Looper.getMainLooper())
    val callsToDart: MutableList<DartCall> = CopyOnWriteArrayList()

    fun setHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun sendToDart(channel: String, call: MethodCall) {
        callsToDart.add(DartCall(channel, call.method, call.arguments))
    }

    /** A Dart-side call: runs on the main thread; [onReply] gets its one reply (error code in value). */
    fun send(channel: String, method: String, arguments: Any?, onReply: (Reply) -> Unit) {
        main.post {
            val result = OneReply(onReply)
            val handler = handlers[channel]
            if (handler == null) {
                result.notImplemented()
                return@post
            }
            // On a RuntimeException, Flutter always logs and replies with null details plus a
            // stack trace; here details holds e.toString() and the log comes only after a reply.
            try {
                handler.onMethodCall(MethodCall(method, arguments), result)
            } catch (e: RuntimeException) {
                // As in Flutter: an error reply, or only a log once the call has had its reply.
                if (result.replied.get()) Log.e("BinaryMessenger", "Uncaught exception in handler of $channel", e)
                else result.error("error", e.message, e.toString())
            }
        }
    }

    private class OneReply(private val onReply: (Reply) -> Unit) : MethodChannel.Result {
        val replied = AtomicBoolean()

        private fun reply(reply: Reply) {
            check(replied.compareAndSet(false, true)) { "Reply already submitted" }
            onReply(reply)
        }

        override fun success(result: Any?) = reply(Reply("success", result))
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            reply(Reply("error", errorCode, errorMessage, errorDetails))
        override fun notImplemented() = reply(Reply("notImplemented"))
    }
}
