/*
 * Checks that CacheDrawModifierNode runs its build block once and replays the cached result on
 * every draw, until one of five invalidations drops it. It also checks that attaching to a
 * TreeNode copies density, font scale and size into the node. Finally, a block that builds no
 * result makes the next draw throw.
 */
package cache.draw

import node.ContentDrawScope
import nodes.TreeNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import unit.Density

class CacheDrawTest {
    @Test
    fun cachedDrawing() {
        var builds = 0
        var replays = 0
        val scope = CacheDrawScope()
        assertEquals(1f, scope.density)
        val node = CacheDrawModifierNode(scope) {
            builds++
            createDrawResult { replays++ }
        }
        // measuredSize packs width 3 in the high 32 bits and height 4 in the low bits; getSize
        // returns them as float bits in the same layout.
        val layout = TreeNode(node).apply { density = Density(2f, 1.5f); measuredSize = (3L shl 32) or 4L }
        layout.attach()
        assertEquals(2f, scope.density)
        assertEquals(1.5f, scope.fontScale)
        assertEquals((3f.toRawBits().toLong() shl 32) or 4f.toRawBits().toLong(), node.getSize())

        val canvas = object : ContentDrawScope {}
        fun draw() = with(node) { canvas.draw() }
        draw()
        draw()
        assertEquals(1, builds)
        assertEquals(2, replays)
        val invalidations = listOf(node::onDensityChange, node::onLayoutDirectionChange, node::onObservedReadsChanged, node::onReset, node::onDetach)
        for ((i, invalidate) in invalidations.withIndex()) {
            // Cleared first so that each invalidation is shown to request a redraw by itself. Each
            // invalidation adds one build, and replays end at 2 + 5 * 2 = 12.
            layout.drawPending = false
            invalidate()
            assertTrue(layout.drawPending)
            draw()
            draw()
            assertEquals(i + 2, builds)
        }
        assertEquals(12, replays)

        node.drawBlock = { }
        // onReset drops the cached result, so the new block, which never calls createDrawResult,
        // runs on the next draw.
        node.onReset()
        val error = assertThrows(IllegalStateException::class.java) { draw() }
        assertEquals("DrawResult not defined, did you forget to call onDraw?", error.message)
    }
}
