// Stand-in for the renamed library package `nodes`: a modifier node that reads composition
// locals and is told when a value it read may have changed.
package nodes

import locals.LocalKey
import modifier.ModifierNode

abstract class LocalConsumerNode : ModifierNode() {
    /** Keys read through NodeChainUtils.currentValueOf. */
    val readKeys = HashSet<LocalKey>()

    abstract fun onLocalsChanged()
}
