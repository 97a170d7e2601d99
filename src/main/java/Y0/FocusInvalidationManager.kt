/*
 * Holds one owner's pending focus work, which FocusSyncLambda case 0 reads, empties, and then
 * unflags.
 */
package Y0

/**
 * Focus invalidations waiting for FocusSyncLambda case 0: targets and observers to bring up to
 * date, and syncScheduled while a sync is scheduled.
 */
class FocusInvalidationManager(val owner: FocusOwner) {
    val targets = NodeSet()
    val observers = NodeSet()
    var syncScheduled = false
}
