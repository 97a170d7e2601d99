// Stand-in for the renamed library package `util` (index precondition).
package util

object IndexChecks {
    @JvmStatic
    fun checkIndex(index: Int, size: Int): Int {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index " + index + ", size " + size)
        return index
    }
}
