// Stand-in for the renamed library package `collect` (builder of an immutable list).
package collect

class FixedListBuilder {
    private val items = ArrayList<Any>()

    fun add(item: Any): FixedListBuilder {
        items.add(item)
        return this
    }

    fun build(): FixedCollection = FixedList(ArrayList(items))
}
