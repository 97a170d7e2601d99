// Stand-in for the timeline type reached through the renamed package `analytics`: the periods in
// play order and the media duration (-1 when unknown).
package analytics

data class Timeline(val periodIds: List<Any>, val durationMs: Long = -1L)
