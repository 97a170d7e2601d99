// Stand-in for the renamed library package `scrolling`: a scrolling modifier node and the decay
// its flings use.
package scrolling

import modifier.ModifierNode

class ScrollNode : ModifierNode() {
    class FlingSettings(var decay: Any?)

    val flingSettings = FlingSettings(null)
}
