package Y0

/**
 * Something that answers a focus request in direction O0's argument.
 */
interface E {
    fun O0(direction: Int): Boolean
}
