/*
 * Packs many unrelated zero-argument callbacks into one class: each instance holds a target object
 * and an integer tag, and invoke() chooses the behaviour by tag, casting target to the type that
 * branch expects. Branches return Unit for pure side effects, a Boolean for "handled" or "ready"
 * checks, or a newly built object such as an InputMethodManager, a BigInteger, an inflated
 * ViewGroup or a wrapper. Tags 0 through 28 have their own branches and any other tag falls to the
 * Registry branch. The pairing of tag and target type is fixed wherever instances are created; a
 * wrong pairing fails with ClassCastException only when invoke runs.
 */
package app.dispatch

import android.content.Context
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.lazy.layout.LazyItemNodeHolder

import animation.AnimationContexts
import animation.DecayWrapper

import br.com.zalvatra.zalvatra18app.MainActivity
import br.com.zalvatra.zalvatra18app.R

import collections.EmptyCollection
import collections.ListUtils

import components.ComponentLambda
import components.ObservedList
import components.PendingAction
import components.StateHolder
import components.StateOperation
import components.ValueHolder
import components.ValueOperation

import kotlinx.coroutines.CoroutineScope

import datastore.FileStore

import decay.DensityDecaySpec

import editing.EditorHost

import errors.Preconditions

import focus.FocusNode
import focus.FocusRequestCallback
import focus.FocusTraversal

import hosting.ActivityHost

import inputmethod.InputMethodHost

import interaction.ActionNode
import interaction.FocusRequestNode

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
import nodes.LocalConsumerNode
import nodes.NodeChainUtils
import nodes.TreeNode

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
import java.util.HashSet

import kotlin.jvm.internal.Lambda

/**
 * Zero-arity Lambda whose behaviour is fixed by tag; target is untyped, so every branch casts it
 * and relies on the creator pairing them correctly.
 */
class DispatchLambda(@JvmField val target: Any?, @JvmField val tag: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> {
                val dispatcher = target as PositionCallbackDispatcher
                // Cleared before dispatch rather than after, so a callback scheduled while
                // dispatch runs is not wiped out once it returns.
                dispatcher.pendingCallback = null
                // The finally block closes the trace section even if dispatch throws, keeping
                // begin and end calls balanced.
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            1 -> ValueHolder.delegateOf(target as ValueHolder).perform(ValueOperation.INSTANCE)
            2 -> {
                (target as PendingAction).invoke()
                true
            }
            3 -> StateHolder.delegateOf(target as StateHolder).perform(StateOperation.INSTANCE)
            4 -> {
                val list = target as ObservedList
                // Nothing happens while the list has no key; otherwise the items are filtered
                // first and the scope is invalidated afterwards, and the invalidation is skipped
                // when scope or its owner is null.
                if (null != list.key) {
                    ListUtils.applyPredicate(list.items, ComponentLambda(1, 7))
                    val scope = list.scope
                    scope?.owner?.invalidate(scope, null)
                }
                Unit
            }
            5 -> {
                // Removal happens while holding FileStore's lock, so it cannot interleave with
                // other code that touches activeFiles under the same lock; keys are absolute
                // paths, so a relative File still matches its entry.
                val lock = FileStore.activeFilesLock
                val file = target as File
                // The file is no longer in use by a store
                synchronized(lock) {
                    FileStore.activeFiles.remove(file.absolutePath)
                }
                Unit
            }
            6 -> {
                val state = (target as ToggleHolder).toggleState
                // The cast throws if the state holds anything other than a Boolean; otherwise each
                // call flips the value, so two calls restore it.
                state.value = !(state.value as Boolean)
                Unit
            }
            7 -> {
                val file = (target as PreferencesFileProvider).invoke() as File
                val name = file.getName()
                // substringAfterLast with a "" fallback makes a name with no dot fail too;
                // "settings.preferences_pb" passes, while "settings.pb" or "settings" throws.
                if (name.substringAfterLast('.', "") != "preferences_pb") {
                    throw IllegalStateException("File extension for file: " + file + " does not match required " + "extension for Preferences file: " + "preferences_pb")
                }
                // The absolute form is returned, so later path comparisons do not depend on the
                // working directory.
                file.absoluteFile
            }
            8 -> {
                val view = (target as InputMethodHost).view
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            9 -> BaseInputConnection((target as EditorHost).view, false)
            10 -> {
                val version = target as Version
                // Packs the three parts into one number that orders by major, then minor, then
                // patch: 1.2.3 becomes (1 shl 64) + (2 shl 32) + 3. The ordering holds while each
                // part is non-negative, since an Int then fits in its 32-bit field.
                BigInteger.valueOf(version.major.toLong()).shiftLeft(32).or(BigInteger.valueOf(version.minor.toLong())).shiftLeft(32).or(BigInteger.valueOf(version.patch.toLong()))
            }
            11 -> {
                val popup = target as PopupView
                val parentCoordinates = PopupView.parentCoordinatesOf(popup)
                // A detached parent is treated the same as a missing one.
                val layout = if (parentCoordinates == null || !parentCoordinates.isAttached()) null else parentCoordinates
                // True only when the popup has attached parent coordinates and a known content
                // size.
                layout != null && popup.popupContentSize != null
            }
            12 -> {
                (target as FocusNode).fetchFocusProperties()
                Unit
            }
            13 -> {
                val item = target as IndexedItem
                val index = item.index
                val counter = item.counter
                // Advances the counter only for the item whose index equals it: with the counter
                // at 3, item 3 moves it to 4 while item 5 leaves it alone, so items count up only
                // in index order.
                if (index == counter.getIntValue()) {
                    counter.setIntValue(counter.getIntValue() + 1)
                }
                Unit
            }
            14 -> (target as StoredValue).current
            15 -> (target as ValueProvider).provide()
            // Reads the animation value out of the scope's coroutine context, not from the scope
            // object itself.
            16 -> AnimationContexts.valueFrom((target as CoroutineScope).coroutineContext)
            17 -> {
                (target as ActionNode).onAction.invoke()
                // Returns true unconditionally once the action has run, whatever the action did.
                true
            }
            18 -> {
                // Requests focus on the first focus target found in this node or below it
                val requester: ModifierNode = target as FocusRequestNode
                val callback = FocusRequestCallback.INSTANCE
                // First phase: inspect the requester's own node and its delegates; only when that
                // finds no FocusNode does the code below search its children.
                var current: ModifierNode? = requester.node
                var stack: NodeVector? = null
                // i is reset at the top of each pass; in the non-null branch it first counts
                // matching delegates and later holds the focus result.
                while (true) {
                    var i = 0
                    // current becomes null once pop finds nothing more, meaning the node's own
                    // delegate chain held no FocusNode.
                    if (current == null) {
                        if (!requester.node.isAttached) {
                            Preconditions.fail("visitChildren called on an unattached node")
                        }
                        // children works as a stack: removeAt(size - 1) takes the most recently
                        // added node, so the search goes depth-first.
                        val children = NodeVector(arrayOfNulls<ModifierNode>(16))
                        val self = requester.node
                        // With no direct child the node's children are added through
                        // NodeChainUtils; otherwise the child starts the search.
                        val child = self.child
                        if (child == null) {
                            NodeChainUtils.addChildren(children, self)
                        } else {
                            children.add(child)
                        }
                        levels@ while (true) {
                            var count = children.size
                            if (count == 0) {
                                break
                            }
                            count--
                            var candidate: ModifierNode? = children.removeAt(count) as ModifierNode
                            // When no node in a subtree carries kind bit 0x400, the whole subtree
                            // is skipped down to its children without checking each node.
                            if ((candidate!!.aggregateChildKindSet and 0x400) == 0) {
                                NodeChainUtils.addChildren(children, candidate)
                                continue
                            }
                            // Walks down the child chain until a node has kind bit 0x400 set
                            // itself; reaching null goes back to the children stack.
                            search@ while (true) {
                                if (candidate == null) {
                                    continue@levels
                                }
                                if ((candidate.kindSet and 0x400) != 0) {
                                    var branches: NodeVector? = null
                                    while (candidate != null) {
                                        // The first FocusNode reached decides the outcome: a
                                        // focusable node gets requestFocus, otherwise
                                        // findChildForEnter looks inside it; either way the search
                                        // stops.
                                        if (candidate is FocusNode) {
                                            if (candidate.fetchFocusProperties().canFocus) {
                                                i = if (candidate.requestFocus(7)) 1 else 0
                                                break@search
                                            }
                                            i = if (FocusTraversal.findChildForEnter(candidate, 7, callback)) 1 else 0
                                            break@search
                                        }
                                        // Delegates with the bit are gathered: a single match
                                        // replaces candidate directly, while two or more go to
                                        // branches and are taken out one at a time.
                                        if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingNode) {
                                            var delegate = candidate.delegate
                                            var matched = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    matched++
                                                    if (matched == 1) {
                                                        candidate = delegate
                                                    } else {
                                                        if (branches == null) {
                                                            branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                        }
                                                        if (candidate != null) {
                                                            branches.add(candidate)
                                                            candidate = null
                                                        }
                                                        branches.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (matched == 1) {
                                                continue
                                            }
                                        }
                                        // Once no more branches remain, pop leaves candidate null
                                        // and the loop below leads back to the children stack.
                                        candidate = NodeChainUtils.pop(branches)
                                    }
                                    // This subtree had no FocusNode, so the search returns to the
                                    // remaining children.
                                    continue@levels
                                }
                                candidate = candidate.child
                            }
                            break
                        }
                    } else {
                        if (current !is FocusNode) {
                            // Same delegate expansion as in the children search: one matching
                            // delegate is followed straight away, several are pushed on stack.
                            if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                var delegate = current.delegate
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x400) != 0) {
                                        i++
                                        if (i == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (i == 1) {
                                    continue
                                }
                            }
                            // Takes the next pending delegate; null sends the next pass to the
                            // children search.
                            current = NodeChainUtils.pop(stack)
                            continue
                        }
                        val focusNode = current
                        // The requester's own node was, or delegated to, a FocusNode, so focus is
                        // handled here and the children are never searched.
                        if (focusNode.fetchFocusProperties().canFocus) {
                            i = if (focusNode.requestFocus(7)) 1 else 0
                        } else {
                            i = if (FocusTraversal.findChildForEnter(focusNode, 7, callback)) 1 else 0
                        }
                    }
                    // False when no FocusNode was found anywhere, or when the request or enter
                    // search reported failure.
                    return i != 0
                }
            }
            19 -> {
                val scrollNode = target as ScrollNode
                // Density is read from the node's current composition local each time, so the
                // decay spec follows the density in effect at the moment of the call.
                val density = NodeChainUtils.currentValueOf(scrollNode, CompositionLocals.density) as Density
                val settings = scrollNode.flingSettings
                // Replaces the fling decay outright; earlier decay settings are not kept.
                settings.decay = DecayWrapper(DensityDecaySpec(density))
                Unit
            }
            20 -> {
                target as NavigationController
                // The target is only type-checked; the returned inflater does not use it.
                NavigationInflater()
            }
            21 -> {
                val slot = target as SlotState
                // An update is requested only for an inactive slot, and only if it has a
                // composition.
                if (!(slot.active.value as Boolean)) {
                    slot.composition?.requestUpdate()
                }
                Unit
            }
            22 -> {
                val state = (target as SubcomposeState).state()
                val root = state.root
                val childCount = (root.childList() as NodeVectorList).vector.size
                // A current index that differs from the root's child count triggers the rest; when
                // they match nothing is marked or remeasured.
                if (state.currentIndex != childCount) {
                    // Marks every stored slot state for recomposition
                    val slots = state.slotStates
                    val slotValues = slots.values
                    val metadata = slots.metadata
                    // lastGroup is the index of the final metadata group that the loop visits.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // Groups failing this mask test are skipped without reading their
                            // bytes.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // Gives 8 for every group before lastGroup and 7 for lastGroup
                                // itself: for group 0 with lastGroup 2, (0 - 2).inv() is 1 and 1
                                // ushr 31 is 0; when group equals lastGroup, 0.inv() is -1 and -1
                                // ushr 31 is 1.
                                val groupSize = 8 - ((group - lastGroup).inv() ushr 31)
                                // Each byte of word belongs to one slot, lowest byte first; a byte
                                // below 128 marks a stored value, whose index is group * 8 + slot,
                                // so group 2 slot 5 is value 21.
                                for (slot in 0 until groupSize) {
                                    if ((0xffL and word) < 128L) {
                                        (slotValues[(group shl 3) + slot] as SlotState).forceRecompose = true
                                    }
                                    word = word shr 8
                                }
                                // A short group can only be lastGroup, so the scan ends there.
                                if (groupSize != 8) break
                            }
                            if (group == lastGroup) break
                            group++
                        }
                    }
                    // Lookahead and normal measuring are requested separately, and neither is
                    // requested again while one is already pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) {
                            TreeNode.requestLookaheadRemeasure(root, false, 7)
                        }
                    } else if (!root.isMeasurePending()) {
                        TreeNode.requestRemeasure(root, false, 7)
                    }
                }
                Unit
            }
            23 -> {
                // Inflated with a null parent, so the view is returned unattached and the caller
                // must add it to a hierarchy.
                View.inflate(
                    ((target as ActivityHost).activity as MainActivity),
                    R.layout.content_container, null
                ) as ViewGroup
            }
            24 -> {
                val manager = target as LocalManager
                val insertedKeys = manager.insertedKeys
                val insertedNodes = manager.insertedNodes
                val removedKeys = manager.removedKeys
                // The flag is reset before any consumer is notified, so a change raised during
                // notification can set it again.
                manager.invalidated = false
                // Collecting into a set means a consumer reached through several keys or owners is
                // notified only once.
                val set = HashSet<LocalConsumerNode>()
                val removedOwners = manager.removedOwners
                val owners = removedOwners.content
                val ownerCount = removedOwners.size
                // removedOwners and removedKeys are parallel lists: the owner and key at the same
                // index belong together, and lookup starts from the owner's head node.
                for (index in 0 until ownerCount) {
                    val owner = owners[index] as TreeNode
                    val key = removedKeys.content[index] as LocalKey
                    val head = owner.nodes.head as ModifierNode
                    if (head.isAttached) {
                        LocalManager.invalidateConsumersOf(head, key, set)
                    }
                }
                // Both lists are cleared together so their indices stay aligned for the next
                // batch.
                removedOwners.clear()
                removedKeys.clear()
                val nodes = insertedNodes.content
                val nodeCount = insertedNodes.size
                // insertedNodes and insertedKeys also pair by index, and detached nodes are
                // skipped.
                for (index in 0 until nodeCount) {
                    val node = nodes[index] as LocalConsumerNode
                    val key = insertedKeys.content[index] as LocalKey
                    if (node.isAttached) {
                        LocalManager.invalidateConsumersOf(node, key, set)
                    }
                }
                insertedNodes.clear()
                insertedKeys.clear()
                // Notification comes only after all four lists are cleared, so onLocalsChanged
                // sees an empty pending batch.
                for (consumer in set) {
                    consumer.onLocalsChanged()
                }
                Unit
            }
            25 -> {
                (target as NavigationState).update()
                Unit
            }
            26 -> {
                val delegate = (target as TreeNode).layoutDelegate
                // Marks children dirty for the normal measure pass and, when one exists, the
                // lookahead pass.
                delegate.measurePassDelegate.childrenDirty = true
                delegate.lookaheadPassDelegate?.childrenDirty = true
                Unit
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val block = target as (Any?) -> Any?
                val scope = GraphicsScopes.sharedScope
                block.invoke(scope)
                // Bounds are recomputed after the block so they reflect whatever shape, size,
                // direction or density it set.
                scope.bounds = scope.shape.computeBounds(scope.packedSize, scope.layoutDirection, scope.density)
                Unit
            }
            28 -> {
                val node = (target as LazyItemNodeHolder).node
                // A holder whose node is null is left alone.
                if (node != null) {
                    NodeChainUtils.invalidate(node)
                }
                Unit
            }
            else -> {
                // Any tag not matched above ends up here, so the target must be a Registry.
                val registry = target as Registry
                StateWrapper(registry, EmptyCollection.INSTANCE)
            }
        }
    }
}
