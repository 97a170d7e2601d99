// Stand-in for the renamed library package `completion` (resolver run by the future adapter).
package completion

interface Initializer {
    /** Starts work that completes [p0] later; returns a label for the work. */
    fun initialize(p0: ResultCompleter): Any?
}
