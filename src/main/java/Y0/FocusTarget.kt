/*
 * A focus target starts Inactive and focusable. Its kindSet of 0x400 is what FocusSyncLambda
 * counts when it chooses between the target's state and ActiveParent.
 */
package Y0

/**
 * A focus target node: focusState is its state, updateFocusState brings the state up to date
 * after its properties changed (a target that can no longer take focus loses it).
 */
open class FocusTarget : T0.ModifierNode() {
    var focusState = FocusState.Inactive
    var canFocus = true

    init {
        kindSet = 0x400
    }

    fun updateFocusState() {
        if (!canFocus && focusState != FocusState.Inactive) focusState = FocusState.Inactive
    }
}
