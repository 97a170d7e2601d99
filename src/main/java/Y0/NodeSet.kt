package Y0

import collections.ScatterMap

/**
 * A set of focus nodes laid out as a scatter table: a is the metadata, b the elements, c tests
 * membership, k removes and b() clears.
 */
class NodeSet : ScatterMap() {
    val a: LongArray
        get() = metadata
    val b: Array<Any?>
        get() = keys

    fun add(element: Any) = set(element, element)

    fun c(element: Any) = containsKey(element)

    fun k(element: Any) {
        remove(element)
    }

    fun b() = clear()
}
