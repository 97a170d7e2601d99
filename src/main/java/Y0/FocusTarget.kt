package Y0

/**
 * A focus target node: M0 gives its state, N0 brings the state up to date after its properties
 * changed (a target that can no longer take focus loses it).
 */
open class FocusTarget : T0.p_2() {
    var state = B_2.Inactive
    var canFocus = true

    init {
        z = 0x400
    }

    fun M0(): B_2 = state

    fun N0() {
        if (!canFocus && state != B_2.Inactive) state = B_2.Inactive
    }
}
