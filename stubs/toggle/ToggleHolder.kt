// Stand-in for the renamed library package `toggle`: an on/off state.
package toggle

class ToggleHolder(on: Boolean) {
    class State(var value: Any?)

    val toggleState = State(on)
}
