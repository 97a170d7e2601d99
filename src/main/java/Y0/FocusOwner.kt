package Y0

/**
 * The focus owner of a tree: c is the root focus target, h the active one (if any), and e tells
 * the hosting view that no target holds focus.
 */
class FocusOwner(val c: FocusTarget, private val clearOwnerFocus: () -> Unit) {
    var h: FocusTarget? = null

    fun e() = clearOwnerFocus()
}
