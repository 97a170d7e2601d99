package Y0

/**
 * A focus observer: V is told the focus state of the target it watches.
 */
interface e_2 {
    fun V(state: B_2)
}
