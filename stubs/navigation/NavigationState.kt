// Stand-in for the renamed library package `navigation`: navigation state brought up to date on
// update().
package navigation

class NavigationState(private val onUpdate: () -> Unit) {
    fun update() = onUpdate()
}
