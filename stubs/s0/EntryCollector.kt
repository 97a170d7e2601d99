// Stand-in for the renamed library package `s0`: the entries it collects and the item they are
// built from (target null when it has none, extra its extra data).
package s0

class EntryCollector(val entries: MutableList<Entry>, val item: Item) {
    class Item(val target: Any?, val extra: Any?)
}
