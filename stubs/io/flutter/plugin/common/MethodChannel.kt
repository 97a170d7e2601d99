// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter engine is not on this
// machine): a named channel on a BinaryMessenger, in both directions.
package io.flutter.plugin.common

/**
 * Its invokeMethod only records the call, unlike Flutter's, which delivers it to Dart.
 */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    /** Dart calls on this channel go to [handler]; null removes it. */
    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setHandler(name, handler)

    /** A call from the app towards the Dart side. */
    fun invokeMethod(method: String, arguments: Any?) = messenger.sendToDart(name, MethodCall(method, arguments))
}
