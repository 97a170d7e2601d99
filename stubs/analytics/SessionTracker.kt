// Stand-in for the session tracker reached through the renamed package `analytics`: one session
// per period id, the current one marked; callers hold its lock while changing sessions.
package analytics

class SessionTracker(val listener: SessionListener?) {
    var timeline: Timeline? = null
    val sessions = LinkedHashMap<String, SessionEntry>()
    var currentSessionId: String? = null

    @Synchronized
    fun sessionIdFor(timeline: Timeline?, periodId: Any): String =
        sessions.getOrPut(periodId.toString()) { SessionEntry(periodId.toString(), periodId) }.sessionId

    /** Creates the event's session if needed and makes it the current one. */
    @Synchronized
    fun updateSessions(event: TimedEvent) {
        val periodId = event.periodId ?: return
        val entry = sessions[sessionIdFor(event.timeline, periodId)]!!
        entry.created = true
        entry.active = true
        currentSessionId = entry.sessionId
    }

    fun refresh(event: TimedEvent) = updateSessions(event)

    @Synchronized
    fun finishCurrentSession(entry: SessionEntry) {
        entry.active = false
        if (entry.sessionId == currentSessionId) {
            currentSessionId = null
        }
    }

    fun interface SessionListener {
        fun onSessionFinished(event: TimedEvent, sessionId: String)
    }
}
