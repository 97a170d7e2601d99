// Stand-in for the renamed library package `collect` (immutable list).
package collect

open class FixedCollection(private val items: List<Any>) : AbstractList<Any>() {
    override val size: Int get() = items.size

    override fun get(index: Int): Any = items[index]
}
