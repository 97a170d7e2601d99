// Stand-in for the session entry reached through the renamed package `analytics`.
package analytics

class SessionEntry(val sessionId: String, val periodId: Any) {
    var created = false
    var active = false

    /** Whether the session's period is still in the new timeline. */
    fun updateTimeline(old: Timeline?, new: Timeline?): Boolean = new?.periodIds?.contains(periodId) == true

    /** Whether the event is at a later period of its timeline than this session's. */
    fun isFinishedAt(event: TimedEvent): Boolean {
        val periods = event.timeline?.periodIds ?: return false
        val own = periods.indexOf(periodId)
        return own >= 0 && own < periods.indexOf(event.periodId)
    }
}
