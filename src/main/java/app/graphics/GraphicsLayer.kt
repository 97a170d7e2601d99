/*
 * Holds a layer's drawing properties and exposes its density and font scale. Each setter stores a
 * value only when it differs from the current one, then ORs that property's bit into dirtyFlags,
 * so readers can tell which properties changed.
 */
package app.graphics

import app.metrics.Density
import app.metrics.LayoutDirection

/**
 * Mutable layer properties; each setter records a changed property as a bit in [dirtyFlags].
 */
internal class GraphicsLayer internal constructor() : LayerScope {
    /**
     * Bits are scaleX 1, scaleY 2, alpha 4, rotation 0x20, tint 0x40, shadowColor 0x80, pivot
     * 0x1000, shape 0x2000 and clip 0x4000. Nothing in this class clears them.
     */
    var dirtyFlags = 0
    private var alpha = 0f
    private var tint: Long = 0L
    private var clip: Boolean = false
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f
    private var rotation: Float = 0f
    private var shape: Shape? = null
    private var shadowColor: Long = 0L
    var elevation: Float = 0f
    private var pivot: Long = 0L
    lateinit var layerDensity: Density
    var layoutDirection: LayoutDirection? = null
    var packedSize: Long = 0L
    var lineCount: Int = 0
    var bounds: Bounds? = null

    /**
     * layerDensity is lateinit, so reading density or fontScale before it is assigned throws.
     */
    override val density: Float
        get() = layerDensity.density
    override val fontScale: Float
        get() = layerDensity.fontScale

    /**
     * The float comparison follows IEEE rules. Setting NaN sets the bit on every call, while going
     * from -0f to 0f counts as no change and is not stored.
     */
    fun setAlpha(alpha: Float) {
        if (this.alpha != alpha) {
            dirtyFlags = dirtyFlags or 4
            this.alpha = alpha
        }
    }

    fun setTint(t: Long) {
        if (tint != t) {
            dirtyFlags = dirtyFlags or 0x40
            tint = t
        }
    }

    fun setClip(c: Boolean) {
        if (clip != c) {
            dirtyFlags = dirtyFlags or 0x4000
            clip = c
        }
    }

    fun setScaleX(s: Float) {
        if (scaleX != s) {
            dirtyFlags = dirtyFlags or 1
            scaleX = s
        }
    }

    fun setScaleY(s: Float) {
        if (scaleY != s) {
            dirtyFlags = dirtyFlags or 2
            scaleY = s
        }
    }

    fun setRotation(r: Float) {
        if (rotation != r) {
            dirtyFlags = dirtyFlags or 0x20
            rotation = r
        }
    }

    /**
     * Shapes are compared with equals, so a distinct but equal instance is neither stored nor
     * flagged.
     */
    fun setShape(shape: Shape?) {
        if (this.shape != shape) {
            dirtyFlags = dirtyFlags or 0x2000
            this.shape = shape
        }
    }

    fun setShadowColor(shadowColor: Long) {
        if (this.shadowColor != shadowColor) {
            dirtyFlags = dirtyFlags or 0x80
            this.shadowColor = shadowColor
        }
    }

    fun setPivot(pivot: Long) {
        if (this.pivot != pivot) {
            dirtyFlags = dirtyFlags or 0x1000
            this.pivot = pivot
        }
    }
}
