// Stand-in for the renamed library package `toolkit` (event sent to a listener).
package toolkit

interface ListenerEvent {
    fun invoke(p0: Any?)
}
