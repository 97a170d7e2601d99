package Y0

import android.os.Build
import android.view.View
import r1.D0

class h_2(
    val x: Int,
    private val receiver: Any?
) : (() -> Any?) {

    /**
     * x selects the case: 0 syncs the e_2 observers in receiver.d against owner.h, and any other
     * value builds a wrapper for a View's session.
     */
    override fun invoke(): Any? {
        when (x) {
            0 -> {
                val receiver = this.receiver as i_2
                val targets = receiver.c
                val observers = receiver.d
                val owner = receiver.a
                val target = owner.h

                // With no target, the tree walk is skipped and every observer is reset.
                if (target == null) {
                    // Every occupied slot of the observer set becomes inactive.
                    val elements = observers.b
                    val metadata = observers.a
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
                                        val e = elements[(group shl 3) + slot] as e_2
                                        e.V(B_2.Inactive)
                                    }
                                    bits = bits shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                } else if (target.K) {
                    if (targets.c(target)) {
                        target.N0()
                    }
                    val state = target.M0()
                    if (!target.x.K) {
                        o1.a_2.b("visitAncestors called on an unattached node")
                    }

                    var node: T0.p_2? = target.x
                    var count = 0
                    var ancestor = r1.g_2.v(target) as r1.I_2?
                    while (ancestor != null) {
                        // An ancestor's nodes are visited only when ancestor.b0.g's A shares a bit
                        // with 0x1400.
                        if (((ancestor.b0.g as T0.p_2).A and 0x1400) != 0) {
                            // The walk starts at target.x for the first ancestor and at b0.f for
                            // later ones, then follows B until null.
                            while (node != null) {
                                val flags = node.z
                                if ((flags and 0x1400) != 0) {
                                    if ((flags and 0x400) != 0) count++
                                    val cur = node
                                    if (cur is e_2 && observers.c(cur)) {
                                        // count holds the 0x400 nodes met so far. The first such
                                        // node, and any earlier node with only 0x1000, gets the
                                        // target's state; later ones get ActiveParent.
                                        if (count <= 1) {
                                            cur.V(state)
                                        } else {
                                            cur.V(B_2.ActiveParent)
                                        }
                                        // Visited observers leave the set, so the sweep below
                                        // reaches only the rest.
                                        observers.k(cur)
                                    }
                                }
                                node = node.B
                            }
                        }
                        ancestor = ancestor.v()
                        node = ancestor?.b0?.f as D0?
                    }

                    // Observers not reached from the target become inactive.
                    val elements = observers.b
                    val metadata = observers.a
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var bits = metadata[group]
                            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((bits and 0xFFL) < 128L) {
                                        val e = elements[(group shl 3) + slot] as e_2
                                        e.V(B_2.Inactive)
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

                if (owner.h == null || owner.c.M0() == B_2.Inactive) {
                    owner.e()
                }

                targets.b()
                observers.b()
                // e is cleared last, after both sets have been reset.
                receiver.e = false
                return Unit
            }
            else -> {
                val receiver = this.receiver as View
                if (Build.VERSION.SDK_INT >= 30) {
                    J.g_2.j(receiver)
                }
                val session = receiver.contentCaptureSession
                // getContentCaptureSession can return null, and then no wrapper is built.
                return if (session == null) null else v1.a_2(session, receiver)
            }
        }
    }
}
