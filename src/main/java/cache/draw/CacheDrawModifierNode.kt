/*
 * Builds a draw result lazily by running drawBlock under read observation, caches it in
 * cacheScope, and replays it on every draw. Density, layout-direction, observed-read, reset and
 * detach events all clear the cache and request a redraw, so the next draw rebuilds it. The node
 * serves as cacheScope's density source.
 */
package cache.draw

import modifier.ModifierNode
import node.ContentDrawScope
import node.DrawModifier
import node.DrawModifierNode
import node.NodeChainUtils
import unit.Density
import unit.LayoutDirection
import util.SizeConverter

internal class CacheDrawModifierNode(
    val cacheScope: CacheDrawScope,
    var drawBlock: CacheDrawScope.() -> Unit
) : ModifierNode(), DrawModifierNode, DensityProvider, DrawModifier {
    var cacheReady = false

    init {
        // Points the scope's density and fontScale reads at this node's layout node.
        cacheScope.delegate = this
    }

    override fun onAttach() {
    }

    override fun onDensityChange() {
        invalidateCache()
    }

    override fun onLayoutDirectionChange() {
        invalidateCache()
    }

    override fun onObservedReadsChanged() {
        invalidateCache()
    }

    override fun onReset() {
        invalidateCache()
    }

    override fun onDetach() {
        invalidateCache()
    }

    /**
     * Clearing both the flag and the result makes the next draw() rerun drawBlock.
     */
    internal fun invalidateCache() {
        cacheReady = false
        cacheScope.drawResult = null
        NodeChainUtils.invalidateDraw(this)
    }

    override fun getDensity(): Density = NodeChainUtils.requireLayoutNode(this).density

    override fun getLayoutDirection(): LayoutDirection = NodeChainUtils.requireLayoutNode(this).layoutDirection

    // Size of the coordinator resolved for node kind 128
    override fun getSize(): Long = SizeConverter.toSize(NodeChainUtils.requireCoordinator(this, 128).measuredSize)

    override fun ContentDrawScope.draw() {
        // Rebuild the cached draw result only after it was invalidated
        if (!cacheReady) {
            // Cleared first so a result left from an earlier pass cannot satisfy the check below.
            cacheScope.drawResult = null
            // drawBlock must set drawResult, for example through createDrawResult; otherwise
            // error() throws and cacheReady stays false.
            NodeChainUtils.observeReads(this@CacheDrawModifierNode) { cacheScope.drawBlock() }
            cacheScope.drawResult ?: error("DrawResult not defined, did you forget to call onDraw?")
            cacheReady = true
        }
        cacheScope.drawResult!!.block(this)
    }

}
