/*
 * Exercises DispatchLambda, which picks its behaviour from an integer tag and applies it to the
 * target it was built with. The tests group tags by area: node and layout invalidation, focus
 * requests, value and action holders, then files, views and version numbers. The helper run builds
 * a fresh DispatchLambda for each call and returns what invoke gives, so a check can look at side
 * effects on the target as well as the returned value; tags that only act return Unit.
 */
package app.dispatch

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.layout.LazyItemNodeHolder
import animation.AnimationContexts
import animation.DecayWrapper
import app.geometry.Rect
import app.graphics.RectBounds
import br.com.zalvatra.zalvatra18app.MainActivity
import collections.EmptyCollection
import components.ObservedList
import components.PendingAction
import components.StateHolder
import components.StateOperation
import components.ValueHolder
import components.ValueOperation
import datastore.FileStore
import editing.EditorHost
import focus.FocusNode
import hosting.ActivityHost
import inputmethod.InputMethodHost
import interaction.ActionNode
import interaction.FocusRequestNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import layout.Coordinates
import layout.SlotState
import layout.SubcomposeState
import lazylayout.StateWrapper
import lazyvalues.StoredValue
import lazyvalues.ValueProvider
import locals.LocalKey
import locals.LocalManager
import modifier.ModifierNode
import navigation.NavigationController
import navigation.NavigationInflater
import navigation.NavigationState
import nodes.DelegatingNode
import nodes.GraphicsScopes
import nodes.LayoutDelegate
import nodes.LocalConsumerNode
import nodes.NodeChainUtils
import nodes.TreeNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paging.IndexedItem
import platform.CompositionLocals
import popup.PopupView
import preferences.PreferencesFileProvider
import saveable.Registry
import scrolling.ScrollNode
import toggle.ToggleHolder
import units.Density
import version.Version
import java.io.File
import java.math.BigInteger

@RunWith(RobolectricTestRunner::class)
class DispatchLambdaTest {
    private fun run(target: Any?, tag: Int) = DispatchLambda(target, tag).invoke()

    /**
     * Counts onLocalsChanged calls so tag 24 can be checked for telling a consumer exactly once.
     */
    private class Consumer : LocalConsumerNode() {
        var changes = 0
        override fun onLocalsChanged() { changes++ }
    }

    @Test
    fun nodeAndLayoutInvalidation() {
        // 0: pendingCallback is cleared before the callbacks run.
        val dispatcher = PositionCallbackDispatcher()
        // The sentinel stays a string if the callback never runs, so assertNull proves both that
        // it ran and that it saw the cleared field.
        var seen: Any? = "not run"
        dispatcher.pendingCallback = { Unit }
        dispatcher.onPositioned { seen = dispatcher.pendingCallback }
        run(dispatcher, 0)
        assertNull(seen)

        // 21: an update is requested only while the slot is inactive.
        var updates = 0
        // Only the first call counts: the second slot is active, and the third has no callback,
        // which is tolerated rather than failing.
        run(SlotState(false, { updates++ }), 21)
        run(SlotState(true, { updates++ }), 21)
        run(SlotState(false, null), 21)
        assertEquals(1, updates)

        // 22: every stored slot (two metadata groups here) is marked, and a remeasure is asked
        // for only while none is pending; nothing happens when the index matches the children.
        val root = TreeNode().apply { addChild(TreeNode()); addChild(TreeNode()) }
        val state = SubcomposeState.LayoutState(root)
        // Nine slots are stored under indices 0 to 8, so forceRecompose being set on every one
        // shows the whole map was walked.
        val slots = (0 until 9).map { SlotState(true, null).also { s -> state.slotStates[it] = s } }
        run(SubcomposeState(state), 22)
        // The second run finds a remeasure already pending, so measureRequests stays at 1.
        run(SubcomposeState(state), 22)
        assertTrue(slots.all { it.forceRecompose })
        assertEquals(1, root.measureRequests)
        // Making the node its own lookahead root sends the request to lookahead measuring; the
        // plain measure count stays at 0.
        val lookahead = TreeNode().apply { addChild(TreeNode()); lookaheadRoot = this }
        val lookaheadState = SubcomposeState.LayoutState(lookahead)
        run(SubcomposeState(lookaheadState), 22)
        run(SubcomposeState(lookaheadState), 22)
        assertEquals(1, lookahead.lookaheadMeasureRequests)
        assertEquals(0, lookahead.measureRequests)
        // With a childless root and one stored slot, that slot's forceRecompose stays false.
        val idle = SubcomposeState.LayoutState(TreeNode()).apply { slotStates[0] = SlotState(true, null) }
        run(SubcomposeState(idle), 22)
        assertFalse((idle.slotStates[0] as SlotState).forceRecompose)

        // 24: a consumer reached through a removed owner and an inserted node is told once; a
        // detached one is not; all four lists are cleared.
        val key = LocalKey("default")
        val consumer = Consumer()
        val detached = Consumer()
        // The first consumer is added before attach and so is attached with the owner; the second
        // is added afterwards and stays detached.
        val owner = TreeNode(ModifierNode()).apply { addChild(TreeNode(consumer)); attach(); addChild(TreeNode(detached)) }
        // Each consumer reads the key before the key is reported as changed.
        NodeChainUtils.currentValueOf(consumer, key)
        NodeChainUtils.currentValueOf(detached, key)
        // invalidated starts true, and the run is expected to clear it.
        val manager = LocalManager().apply { invalidated = true }
        manager.removedOwners.add(owner)
        manager.removedKeys.add(key)
        manager.insertedNodes.add(consumer)
        manager.insertedKeys.add(key)
        run(manager, 24)
        assertEquals(1, consumer.changes)
        assertEquals(0, detached.changes)
        assertFalse(manager.invalidated)
        assertEquals(listOf(0, 0, 0, 0), with(manager) { listOf(removedOwners, removedKeys, insertedNodes, insertedKeys).map { it.size } })

        // 26: the lookahead pass is marked only when there is one.
        val plain = TreeNode()
        run(plain, 26)
        val withLookahead = TreeNode().apply { layoutDelegate.lookaheadPassDelegate = LayoutDelegate.PassDelegate() }
        run(withLookahead, 26)
        assertTrue(plain.layoutDelegate.measurePassDelegate.childrenDirty)
        assertTrue(withLookahead.layoutDelegate.lookaheadPassDelegate!!.childrenDirty)

        // 27: bounds follow what the block set on the shared scope.
        val block: (Any?) -> Any? = { (it as GraphicsScopes.Scope).packedSize = (4f.toRawBits().toLong() shl 32) or 3f.toRawBits().toLong() }
        run(block, 27)
        // The block writes into the shared scope, so the result is read from
        // GraphicsScopes.sharedScope rather than from run's return value.
        assertEquals(RectBounds(Rect(0f, 0f, 4f, 3f)), GraphicsScopes.sharedScope.bounds)

        // 28: the item's node is invalidated when there is one.
        val item = ModifierNode()
        // Wrapping the item in a TreeNode gives its invalidation a layout to count against.
        val itemLayout = TreeNode(item)
        run(LazyItemNodeHolder().apply { node = item }, 28)
        // A holder with no node does nothing and returns Unit.
        assertEquals(Unit, run(LazyItemNodeHolder(), 28))
        assertEquals(1, itemLayout.measureRequests)
    }

    @Test
    fun focus() {
        var fetched = 0
        // Tag 12 runs the node's block and returns Unit.
        assertEquals(Unit, run(FocusNode { fetched++ }, 12))
        assertEquals(1, fetched)

        // The requester's delegating node is searched first.
        val delegated = FocusNode()
        val holder = DelegatingNode()
        // The requester and the focusable target share one delegating node, which sits in a tree
        // above another focusable node.
        val requester = holder.delegate(FocusRequestNode())
        holder.delegate(delegated)
        val below = FocusNode()
        TreeNode(holder).apply { addChild(TreeNode(below)); attach() }
        // Tag 18 returns true when some node took focus.
        assertEquals(true, run(requester, 18))
        assertTrue(delegated.isFocused)
        assertFalse(below.isFocused)

        // Then the nodes after it and the child layout nodes, skipping ones that cannot focus
        // themselves but have a focusable child.
        val plain = FocusRequestNode()
        val closed = FocusNode { canFocus = false }
        val inner = FocusNode()
        // The requester is followed in the same TreeNode by a plain ModifierNode, and the only
        // child layout cannot focus but holds a focusable grandchild.
        TreeNode(plain, ModifierNode()).apply {
            addChild(TreeNode(closed).apply { addChild(TreeNode(inner)) })
            attach()
        }
        assertEquals(true, run(plain, 18))
        assertFalse(closed.isFocused)
        assertTrue(inner.isFocused)

        // No focus target, or one that cannot focus with nothing below: false.
        val alone = FocusRequestNode()
        TreeNode(alone).apply { addChild(TreeNode(ModifierNode())); attach() }
        // The only child holds a plain ModifierNode, so nothing can take focus.
        assertEquals(false, run(alone, 18))
        val stuck = FocusRequestNode()
        // Here the target sits beside the requester but cannot focus, and the node has no
        // children.
        TreeNode(stuck, FocusNode { canFocus = false }).attach()
        assertEquals(false, run(stuck, 18))

        val unattached = FocusRequestNode()
        // The TreeNode is built but never attached, so the search throws instead of returning
        // false.
        TreeNode(unattached)
        val error = assertThrows(IllegalStateException::class.java) { run(unattached, 18) }
        assertEquals("visitChildren called on an unattached node", error.message)
    }

    @Test
    fun valuesAndActions() {
        // Tags 1 and 3 return their singletons whatever block the holder carries.
        assertSame(ValueOperation.INSTANCE, run(ValueHolder { it }, 1))
        assertSame(StateOperation.INSTANCE, run(StateHolder { it }, 3))
        var actions = 0
        // Each of the three action tags runs its block once; tags 2 and 17 return true, and tag 25
        // returns Unit.
        assertEquals(true, run(PendingAction { actions++ }, 2))
        assertEquals(true, run(ActionNode { actions++ }, 17))
        assertEquals(Unit, run(NavigationState { actions++ }, 25))
        assertEquals(3, actions)

        // 4: a keyed list drops cleared entries and invalidates its scope; an unkeyed one is left.
        var invalidated: ObservedList.Scope? = null
        val scope = ObservedList.Scope { s, _ -> invalidated = s }
        // The null entry is the cleared one; the scope's callback receives the scope itself, which
        // assertSame checks.
        val keyed = ObservedList("key", mutableListOf("a", null), scope)
        run(keyed, 4)
        assertEquals(listOf("a"), keyed.items)
        assertSame(scope, invalidated)
        // Without a key the null entry survives, so the size stays 1.
        val unkeyed = ObservedList(null, mutableListOf(null), ObservedList.Scope(null))
        run(unkeyed, 4)
        assertEquals(1, unkeyed.items.size)

        val toggle = ToggleHolder(false)
        // Tag 6 flips the toggle from false to true.
        run(toggle, 6)
        assertEquals(true, toggle.toggleState.value)

        // 13: the counter advances only when it equals the item's index.
        val counter = IndexedItem.Counter(4)
        // Worked case: the counter starts at 4, the first run matches index 4 and advances it to
        // 5, and the second sees 5 against 4 and leaves it.
        run(IndexedItem(4, counter), 13)
        run(IndexedItem(4, counter), 13)
        assertEquals(5, counter.getIntValue())

        assertEquals("stored", run(StoredValue { "stored" }, 14))
        assertEquals("provided", run(ValueProvider { "provided" }, 15))
        // Tag 16 reads the duration scale from the scope's context, giving 0.5 when one is present
        // and 1 when the context has none.
        assertEquals(0.5f, run(CoroutineScope(AnimationContexts.DurationScale(0.5f)), 16))
        assertEquals(1f, run(CoroutineScope(Dispatchers.Unconfined), 16))

        // 19: the decay is built from the density the scroll node currently sees.
        val scroll = ScrollNode()
        // The parent TreeNode provides density 3 and the scroll node is its child, so the density
        // reaches it through the tree.
        TreeNode().apply { providedLocals[CompositionLocals.density] = Density(3f); addChild(TreeNode(scroll)) }
        run(scroll, 19)
        assertEquals(Density(3f), (scroll.flingSettings.decay as DecayWrapper).spec.density)

        assertTrue(run(NavigationController(), 20) is NavigationInflater)
        // Tag 20 casts its target, so any other type fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { run(Any(), 20) }
        val registry = Registry()
        // Tag 29 wraps the registry together with an empty restored collection.
        val wrapper = run(registry, 29) as StateWrapper
        assertSame(registry, wrapper.registry)
        assertSame(EmptyCollection.INSTANCE, wrapper.restored)
    }

    @Test
    fun filesViewsAndNumbers() {
        val file = File("store.preferences_pb")
        // The path is registered under the same lock that guards the set, so its removal by tag 5
        // can be checked.
        synchronized(FileStore.activeFilesLock) { FileStore.activeFiles.add(file.absolutePath) }
        run(file, 5)
        assertFalse(file.absolutePath in FileStore.activeFiles)
        // A file with the required extension comes back in its absolute form.
        assertEquals(file.absoluteFile, run(PreferencesFileProvider { file }, 7))
        val error = assertThrows(IllegalStateException::class.java) { run(PreferencesFileProvider { File("settings") }, 7) }
        assertEquals("File extension for file: settings does not match required extension for Preferences file: preferences_pb", error.message)

        val view = View(RuntimeEnvironment.getApplication())
        // Tags 8 and 9 derive an input method manager and an input connection from the host's
        // view.
        assertTrue(run(InputMethodHost(view), 8) is InputMethodManager)
        assertTrue(run(EditorHost(view), 9) is BaseInputConnection)
        val attached = object : Coordinates { override fun isAttached() = true }
        val detached = object : Coordinates { override fun isAttached() = false }
        // Tag 11 returns true only with attached coordinates and a non-null second value; each of
        // the other three cases lacks one of these.
        assertEquals(true, run(PopupView(attached, 0L), 11))
        assertEquals(false, run(PopupView(attached, null), 11))
        assertEquals(false, run(PopupView(detached, 0L), 11))
        assertEquals(false, run(PopupView(null, 0L), 11))
        // The activity is only constructed and not moved through its lifecycle before tag 23 gets
        // a ViewGroup from it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        assertTrue(run(ActivityHost(activity), 23) is ViewGroup)

        // Worked value: 18446744082299486211 equals 1·2^64 + 2·2^32 + 3, so the three numbers sit
        // at bit 64, bit 32 and bit 0.
        assertEquals(BigInteger("18446744082299486211"), run(Version(1, 2, 3), 10))
    }
}
