/*
 * Robolectric tests for focus synchronization and for a set of small focus lambdas. The sync
 * helper loads a FocusInvalidationManager with observers and targets, runs it through
 * FocusSyncLambda case 0 and checks that both queues are drained and the scheduled flag is
 * cleared. focusObserverSync then checks which FocusState each observer receives for several node
 * trees, and counts how often the owner's clear callback runs.
 */
package Y0

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import r1.LayoutNode
import s0.Entry
import s0.EntryCollector
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class FocusFragmentsTest {
    /**
     * Keeps the last FocusState it was notified of, so a test can read what a sync delivered; null
     * means it was never notified.
     */
    private class Observer(kinds: Int = 0x1000) : T0.ModifierNode(), FocusObserver {
        var state: FocusState? = null
        init { kindSet = kinds }
        override fun onFocusEvent(state: FocusState) { this.state = state }
    }

    private fun sync(owner: FocusOwner, vararg observers: Observer, targets: List<FocusTarget> = emptyList()): FocusInvalidationManager {
        // syncScheduled starts out true so that the helper can check that running the sync clears
        // it.
        val sync = FocusInvalidationManager(owner).apply { syncScheduled = true }
        observers.forEach { sync.observers.add(it) }
        targets.forEach { sync.targets.add(it) }
        assertEquals(Unit, FocusSyncLambda(0, sync).invoke())
        assertEquals(0, sync.targets.size + sync.observers.size)
        assertFalse(sync.syncScheduled)
        return sync
    }

    @Test
    fun focusObserverSync() {
        // Without a target every observer (nine here, two metadata groups) becomes inactive.
        var cleared = 0
        val many = Array(9) { Observer() }
        // The owner's lambda counts clears in cleared, which keeps counting across all three
        // scenarios of this test.
        sync(FocusOwner(FocusTarget()) { cleared++ }, *many)
        assertTrue(many.all { it.state == FocusState.Inactive })
        assertEquals(1, cleared)

        // With an attached target: the observer before it gets its state, one before an outer
        // target ActiveParent, one outside the path Inactive.
        val root = FocusTarget().apply { focusState = FocusState.ActiveParent }
        val outer = Observer()
        val inner = Observer()
        val aside = Observer()
        val target = FocusTarget().apply { focusState = FocusState.Active }
        // parent carries outer and the root target; its first child carries inner and the active
        // target, and its second carries only aside, which lies off the focus path.
        val parent = LayoutNode(null, outer, root).apply { attach() }
        LayoutNode(parent, inner, target).attach()
        LayoutNode(parent, aside).attach()
        val owner = FocusOwner(root) { cleared++ }.apply { activeTarget = target }
        sync(owner, outer, inner, aside)
        assertEquals(FocusState.Active, inner.state)
        assertEquals(FocusState.ActiveParent, outer.state)
        assertEquals(FocusState.Inactive, aside.state)
        // cleared is still 1: an owner whose root is ActiveParent is not cleared.
        assertEquals(1, cleared)

        // An invalidated target is brought up to date first (it can no longer focus), and the
        // owner is cleared when its root is inactive.
        val idleRoot = FocusTarget()
        val active = FocusTarget().apply { focusState = FocusState.Active; canFocus = false }
        LayoutNode(null, active, idleRoot).attach()
        sync(FocusOwner(idleRoot) { cleared++ }.apply { activeTarget = active }, targets = listOf(active))
        assertEquals(FocusState.Inactive, active.focusState)
        assertEquals(2, cleared)
    }

    @Test
    fun contentCaptureWrapper() {
        assertNull(FocusSyncLambda(1, View(RuntimeEnvironment.getApplication())).invoke())
    }

    @Test
    fun smallLambdas() {
        assertEquals(false, FalseLambda())
        val asks = object : FocusRequester { override fun requestFocus(direction: Int) = direction == 3 }
        val ref = Ref.ObjectRef<Boolean?>()
        // asks accepts only direction 3, so true here means the request reached it with 3, and
        // ref.element records the same result.
        assertEquals(true, FocusRequestLambda(ref, 3)(asks))
        assertEquals(true, ref.element)
        assertEquals(true, o_2(3, 0)(asks))
        assertEquals(false, o_2(4, 2)(asks))
        assertEquals(false, r_2.A(asks))
        assertEquals(Unit, r_2.y(object : a_2 {}))
        assertThrows(ClassCastException::class.java) { r_2.z(asks) }
        val view = View(RuntimeEnvironment.getApplication()).apply { id = 5 }
        assertEquals(true, o_2(5, 9)(view))

        // o_2 case 1 adds entries for y and y + 1, none for an item without a target.
        val entries = ArrayList<Entry>()
        o_2(r0.z_2(), 6)(EntryCollector(entries, EntryCollector.Item("target", "extra")))
        o_2(r0.z_2(), 8)(EntryCollector(entries, EntryCollector.Item(null, "extra")))
        assertEquals(listOf(6, 7), entries.map { it.index })
        // === requires the one shared marker instance in every entry, not merely an equal value.
        assertTrue(entries.all { it.target == "target" && it.extra == "extra" && it.value === s0.NotGiven.marker })

        val store = s_2()
        val first = S1.s_2 {}
        val second = S1.s_2 {}
        store.b(first)
        store.d(second)
        store.c(true)
        assertSame(first, store.k)
        assertSame(second, store.j)
        assertTrue(store.a())

        val f: (Int) -> Int = { it }
        // Two wrappers of the same function object are equal and hash alike, while a different
        // lambda with the same body, or the bare function itself, is not equal.
        assertEquals(FunctionWrapper(f), FunctionWrapper(f))
        assertEquals(FunctionWrapper(f).hashCode(), FunctionWrapper(f).hashCode())
        assertNotEquals(FunctionWrapper(f), FunctionWrapper { x: Int -> x })
        assertNotEquals(FunctionWrapper(f), f)
    }
}
