/*
 * FocusSyncLambda calls this with Inactive, ActiveParent or the active target's state.
 */
package Y0

/**
 * A focus observer: onFocusEvent is told the focus state of the target it watches.
 */
interface FocusObserver {
    fun onFocusEvent(state: FocusState)
}
