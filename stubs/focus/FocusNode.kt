// Stand-in for the renamed library package `focus`: a focus target in a modifier chain (kind
// 0x400) whose properties block decides whether it can take focus.
package focus

import modifier.ModifierNode

open class FocusNode(private val properties: FocusProperties.() -> Unit = {}) : ModifierNode() {
    var isFocused = false
        private set

    init {
        kindSet = 0x400
    }

    fun fetchFocusProperties(): FocusProperties = FocusProperties().apply(properties)

    /** Takes focus when attached and focusable; direction is the move that asks (7: enter). */
    fun requestFocus(direction: Int): Boolean {
        if (!isAttached || !fetchFocusProperties().canFocus) return false
        isFocused = true
        return true
    }
}
