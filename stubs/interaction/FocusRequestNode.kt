// Stand-in for the renamed library package `interaction`: a modifier node that asks for focus on
// the focus targets of its chain.
package interaction

import modifier.ModifierNode

open class FocusRequestNode : ModifierNode()
