// Stand-in for the renamed library package `mediautil`.
package mediautil

interface ErrorListener {
    fun accept(p0: Any?)
}
