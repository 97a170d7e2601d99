/*
 * A map used as a set: add stores each element as its own value, and elements exposes the keys
 * array.
 */
package Y0

import collections.ScatterMap

/**
 * A set of focus nodes laid out as a scatter table: elements are its slots, contains tests
 * membership.
 */
class NodeSet : ScatterMap() {
    val elements: Array<Any?>
        get() = keys

    fun add(element: Any) = set(element, element)

    operator fun contains(element: Any) = containsKey(element)
}
