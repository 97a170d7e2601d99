// Stand-in for the renamed library package `s0`: one entry, a target at an index with its value
// and extra data.
package s0

class Entry(val target: Any, val index: Int, val value: Any?, val extra: Any?)
