/*
 * FocusSyncLambda reads this: a null activeTarget or an Inactive rootTarget makes it call
 * clearFocus, which runs onClearFocus.
 */
package Y0

/**
 * The focus owner of a tree: rootTarget is the root focus target, activeTarget the active one (if
 * any), and clearFocus tells the hosting view that no target holds focus.
 */
class FocusOwner(val rootTarget: FocusTarget, private val onClearFocus: () -> Unit) {
    var activeTarget: FocusTarget? = null

    fun clearFocus() = onClearFocus()
}
