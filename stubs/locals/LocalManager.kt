// Stand-in for the renamed library package `locals`: the local providers inserted and removed
// since the last pass, whose consumers must be told.
package locals

import app.dispatch.NodeVector
import modifier.ModifierNode
import nodes.LocalConsumerNode
import nodes.NodeChainUtils
import nodes.TreeNode

class LocalManager {
    val insertedKeys = NodeVector(arrayOfNulls<LocalKey>(16))
    val insertedNodes = NodeVector(arrayOfNulls<LocalConsumerNode>(16))
    /** Parallel to removedOwners: the key each removed provider gave. */
    val removedKeys = NodeVector(arrayOfNulls<LocalKey>(16))
    val removedOwners = NodeVector(arrayOfNulls<TreeNode>(16))
    var invalidated = false

    companion object {
        /** Adds the attached consumers at and below node that read key. */
        fun invalidateConsumersOf(node: ModifierNode, key: LocalKey, set: HashSet<LocalConsumerNode>) {
            for (consumer in (sequenceOf(node) + NodeChainUtils.subtree(node)).filterIsInstance<LocalConsumerNode>()) {
                if (consumer.isAttached && key in consumer.readKeys) set.add(consumer)
            }
        }
    }
}
