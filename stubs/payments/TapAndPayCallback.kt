// Stand-in for the renamed library package `payments` (receives a tap-and-pay task's outcome).
package payments

fun interface TapAndPayCallback {
    fun onResult(tag: String, result: Any?, error: Exception?)
}
