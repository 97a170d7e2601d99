// Stand-in for the renamed library package `analytics` (reads one value from the app context;
// kind picks which).
package analytics

class ContextValueReader(@JvmField val kind: Int)
