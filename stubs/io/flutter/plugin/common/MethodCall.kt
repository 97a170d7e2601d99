// Stand-in for Flutter's io.flutter.plugin.common.MethodCall (the Flutter engine is not on this
// machine): a method name and its arguments as the Dart side sent them.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The value under [key] when the arguments are a map; null when there are none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        // Flutter also reads keys from a JSONObject; this throws for one.
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException("MethodCall arguments are not a map: $arguments")
    }
}
