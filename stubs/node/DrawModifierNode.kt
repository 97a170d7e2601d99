// Stand-in for the renamed library package `node`: a modifier node that draws into a
// ContentDrawScope.
package node

interface DrawModifierNode {
    fun ContentDrawScope.draw()
}
