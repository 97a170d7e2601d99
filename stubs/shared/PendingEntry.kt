// Stand-in for the renamed library package `shared` (a format waiting to be reported).
package shared

class PendingEntry(val format: Any?, val reason: Int, val sessionId: String)
