// Stand-in for the renamed library package `analytics` (an event's time: its timeline and period).
package analytics

data class TimedEvent(@JvmField val timeline: Timeline?, @JvmField val periodId: Any?)
