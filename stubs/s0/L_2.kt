// Stand-in for the renamed library package `s0`: the entries a collects and the item b they are
// built from (c its target, null when it has none, b its extra data).
package s0

class L_2(val a: MutableList<X_2>, val b: Item) {
    class Item(val c: Any?, val b: Any?)
}
