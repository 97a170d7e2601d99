/*
 * Two unrelated jobs share one function object, and tag chooses between them. Case 0 brings focus
 * observers up to date with the owner's active target. It walks from the target's node up through
 * every ancestor layout node, notifies the observers it meets and removes them from the pending
 * set. It then marks every observer still in the set Inactive, clears the owner's focus if nothing
 * holds it, and empties both pending sets. The other case marks a View important for content
 * capture on API 30 and above and wraps its content capture session. receiver must have the type
 * its tag expects, or the cast throws.
 */
package Y0

import android.os.Build
import android.view.View

/**
 * receiver is untyped, and only the cast in invoke checks it: tag 0 needs a
 * FocusInvalidationManager, and any other tag needs a View.
 */
class FocusSyncLambda(
    val tag: Int,
    private val receiver: Any?
) : (() -> Any?) {

    /**
     * tag selects the case: 0 syncs the focus observers with the active focus target, and any other
     * value builds a wrapper for a View's session.
     */
    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                val receiver = this.receiver as FocusInvalidationManager
                val targets = receiver.targets
                val observers = receiver.observers
                val owner = receiver.owner
                // This is read once, before any observer is notified. The clearFocus check at the
                // end reads owner.activeTarget again, so it sees changes that observers made.
                val target = owner.activeTarget

                // With no target, the tree walk is skipped and every observer is reset.
                if (target == null) {
                    // Every occupied slot of the observer set becomes inactive.
                    val elements = observers.elements
                    val metadata = observers.metadata
                    // metadata holds one Long per group of eight slots plus one trailing word.
                    // lastGroup is the last group's index and is negative when there is nothing to
                    // scan.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var bits = metadata[group]
                            // A group is skipped only when every byte has its high bit set and its
                            // low bit clear. Any other group is scanned byte by byte.
                            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                                // This gives 8 for every group before lastGroup and 7 for
                                // lastGroup itself. With group 2 and lastGroup 2, inv(0) is -1,
                                // and ushr 31 gives 1.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // A byte below 128 marks an occupied slot, and the shift by 8
                                    // moves to the next slot's byte.
                                    if ((bits and 0xFFL) < 128L) {
                                        // The slot index is group * 8 + slot, so group 3, slot 5
                                        // gives 29.
                                        val observer = elements[(group shl 3) + slot] as FocusObserver
                                        // The observer stays in the set after this call. It leaves
                                        // only when both sets are cleared at the end of the sync.
                                        observer.onFocusEvent(FocusState.Inactive)
                                    }
                                    bits = bits shr 8
                                }
                                // This ends the scan after the last group has been read. When that
                                // group is skipped instead, the group == lastGroup check below
                                // ends it.
                                if (slotCount != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                } else if (target.isAttached) {
                    if (targets.contains(target)) {
                        // Only targets queued in the pending set have their state recomputed
                        // before it is read. A queued target that can no longer take focus
                        // therefore reports Inactive here.
                        target.updateFocusState()
                    }
                    // This is captured once, and every observer that receives the target's state
                    // gets this same value.
                    val state = target.focusState
                    if (!target.node.isAttached) {
                        o1.Preconditions.fail("visitAncestors called on an unattached node")
                    }

                    // In the target's own layout node the walk starts at target.node, not at that
                    // layout node's tail.
                    var node: T0.ModifierNode? = target.node
                    // FocusTarget sets kindSet to 0x400, so count is the number of focus-target
                    // nodes passed so far on the way up.
                    var count = 0
                    // The outer loop starts at the layout node holding the target and climbs
                    // through parent links until one is null.
                    var ancestor: r1.LayoutNode? = r1.NodeChainUtils.requireLayoutNode(target)
                    while (ancestor != null) {
                        // An ancestor's nodes are visited only when its head's aggregateChildKindSet
                        // shares a bit with 0x1400.
                        if ((ancestor.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                            // The walk starts at target.node for the first ancestor and at the tail
                            // for later ones, then follows parent until null.
                            while (node != null) {
                                val flags = node.kindSet
                                if ((flags and 0x1400) != 0) {
                                    if ((flags and 0x400) != 0) count++
                                    val cur = node
                                    if (cur is FocusObserver && observers.contains(cur)) {
                                        // count holds the 0x400 nodes met so far. The first such
                                        // node, and any earlier node with only 0x1000, gets the
                                        // target's state; later ones get ActiveParent.
                                        if (count <= 1) {
                                            cur.onFocusEvent(state)
                                        } else {
                                            // Example: nodes met in the order 0x400, observer A,
                                            // 0x400, observer B. A gets the target's state and B
                                            // gets ActiveParent.
                                            cur.onFocusEvent(FocusState.ActiveParent)
                                        }
                                        // Visited observers leave the set, so the sweep below
                                        // reaches only the rest.
                                        observers.remove(cur)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        ancestor = ancestor.parent
                        // If an ancestor failed the 0x1400 head test, its start node was never
                        // walked, and here it is simply replaced by the next ancestor's tail.
                        node = ancestor?.nodes?.tail
                    }

                    // Observers not reached from the target become inactive.
                    val elements = observers.elements
                    val metadata = observers.metadata
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var bits = metadata[group]
                            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((bits and 0xFFL) < 128L) {
                                        val observer = elements[(group shl 3) + slot] as FocusObserver
                                        observer.onFocusEvent(FocusState.Inactive)
                                    }
                                    bits = bits shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                }

                // This runs after all notifications, and a detached target reaches it too. No
                // active target, or a root that is Inactive, calls clearFocus.
                if (owner.activeTarget == null || owner.rootTarget.focusState == FocusState.Inactive) {
                    owner.clearFocus()
                }

                // Anything a callback added to targets or observers during this sync is cleared
                // with the rest and is not kept for the next sync.
                targets.clear()
                observers.clear()
                // syncScheduled is cleared last, after both sets have been reset.
                receiver.syncScheduled = false
                return Unit
            }
            else -> {
                val receiver = this.receiver as View
                // Below API 30 the importance call is skipped, but the session is still read and
                // wrapped.
                if (Build.VERSION.SDK_INT >= 30) {
                    J.ViewCompatApi30.setImportantForContentCapture(receiver)
                }
                val session = receiver.contentCaptureSession
                // getContentCaptureSession can return null, and then no wrapper is built.
                return if (session == null) null else v1.CaptureSessionWrapper(session, receiver)
            }
        }
    }
}
