/*
 * get checks the index against the vector's current size, not content's capacity, so slots past
 * size throw even though content has room.
 */
package app.dispatch

/**
 * A read-only List view of a NodeVector; it follows the vector as it changes.
 */
class NodeVectorList(val vector: NodeVector) : AbstractList<Any?>() {
    override val size: Int
        get() = vector.size

    override fun get(index: Int): Any? {
        if (index !in 0 until vector.size) throw IndexOutOfBoundsException("Index $index, size ${vector.size}")
        return vector.content[index]
    }
}
