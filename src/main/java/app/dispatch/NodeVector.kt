/*
 * The constructor adopts the given array without copying, so that array's length is the starting
 * capacity and size starts at zero. removeAt shifts later elements down one place, and clear nulls
 * only the used slots.
 */
package app.dispatch

/**
 * A growable array of nodes, used as a stack of pending branches; content holds the elements in
 * its first size slots.
 */
class NodeVector(content: Array<out Any?>) {
    @Suppress("UNCHECKED_CAST")
    var content: Array<Any?> = content as Array<Any?>
        private set
    var size = 0
        private set

    fun add(element: Any?) {
        // Growth doubles the capacity with a floor of 16: a capacity of 0 grows to 16 on the first
        // add, and a full 20 grows to 40.
        if (size == content.size) content = content.copyOf(maxOf(16, size * 2))
        content[size++] = element
    }

    fun removeAt(index: Int): Any? {
        val element = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return element
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
