// Stand-in for the renamed library package `collections`: removes the list items a predicate
// matches.
package collections

object ListUtils {
    fun applyPredicate(items: MutableList<Any?>, predicate: (Any?) -> Any?) {
        items.removeAll { predicate(it) == true }
    }
}
