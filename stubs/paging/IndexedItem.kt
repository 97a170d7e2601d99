// Stand-in for the renamed library package `paging`: an item at an index and the counter of
// items loaded so far.
package paging

class IndexedItem(val index: Int, val counter: Counter) {
    class Counter(private var value: Int) {
        fun getIntValue() = value

        fun setIntValue(value: Int) {
            this.value = value
        }
    }
}
