// Stand-in for the renamed library package `components`: an action waiting to be run.
package components

fun interface PendingAction {
    operator fun invoke()
}
