// Stand-in for the renamed library class Aa.DelayedAction: a deferred action for its target, with
// kind selecting which one. Its bodies belong to the media player this build lacks.
package Aa

class DelayedAction(val target: Any, val kind: Int) : Runnable {
    override fun run() {}
}
