// Stand-in for the renamed library package `collect` (immutable list and its builder).
package collect

class FixedList(items: List<Any>) : FixedCollection(items) {
    companion object {
        @JvmStatic
        fun builder(): FixedListBuilder = FixedListBuilder()
    }
}
