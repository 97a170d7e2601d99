/*
 * Checks the graphics helpers: which GraphicsLayer setters raise which dirty bits, the 4x4 matrix
 * routines on flat float arrays, and the equality and path building of the two rectangle bounds
 * types. Matrices are column-major 16-element arrays, so translation lives at indices 12 and 13,
 * and points travel packed as two float bit patterns in one Long.
 */
package app.graphics

import app.geometry.MutableRect
import app.geometry.Rect
import app.geometry.RectF
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GraphicsTest {
    @Test
    fun layerMarksOnlyChanges() {
        val layer = GraphicsLayer()
        val setters = listOf<Pair<Int, (Boolean) -> Unit>>(
            1 to { on -> layer.setScaleX(if (on) 2f else 0f) },
            2 to { on -> layer.setScaleY(if (on) 2f else 0f) },
            4 to { on -> layer.setAlpha(if (on) 0.5f else 0f) },
            0x20 to { on -> layer.setRotation(if (on) 90f else 0f) },
            0x40 to { on -> layer.setTint(if (on) 7L else 0L) },
            0x80 to { on -> layer.setShadowColor(if (on) 7L else 0L) },
            0x1000 to { on -> layer.setPivot(if (on) 7L else 0L) },
            0x2000 to { on -> layer.setShape(if (on) Shape { _, _, _ -> RectBounds(Rect(0f, 0f, 1f, 1f)) } else null) },
            0x4000 to { on -> layer.setClip(on) },
        )
        // Each setter first gets its off value, which must leave the mask unchanged, then its on
        // value, which adds exactly its bit; earlier bits stay set, so after the first two setters
        // the mask is 3.
        var expected = 0
        for ((bit, set) in setters) {
            set(false)
            assertEquals(expected, layer.dirtyFlags)
            set(true)
            expected = expected or bit
            assertEquals(expected, layer.dirtyFlags)
        }
    }

    @Test
    fun matrixMath() {
        val m = Matrix4.identity()
        assertArrayEquals(floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f), m, 0f)
        Matrix4.translate(m, 3f, 4f)
        assertEquals(3f, m[12])
        assertEquals(4f, m[13])
        // Multiplying a matrix by itself reads every entry before writing.
        Matrix4.multiply(m, m)
        // The translation doubles to (6, 8) because the product adds the two translations.
        assertEquals(point(6f, 8f), Matrix4.transformPoint(point(0f, 0f), m))
        val scale = Matrix4.identity().apply { this[0] = 2f; this[5] = 3f }
        Matrix4.multiply(scale, m)
        // The point is scaled first and then translated: (1·2 + 6, 1·3 + 8) = (8, 11).
        assertEquals(point(8f, 11f), Matrix4.transformPoint(point(1f, 1f), scale))
        // Perspective: w = 2 halves the point; w = 0 collapses it.
        val perspective = Matrix4.identity().apply { this[15] = 2f }
        assertEquals(point(1f, 2f), Matrix4.transformPoint(point(2f, 4f), perspective))
        perspective[15] = 0f
        assertEquals(point(0f, 0f), Matrix4.transformPoint(point(2f, 4f), perspective))

        // A quarter turn: the rect becomes the box of its rotated corners.
        val turn = Matrix4.identity().apply { this[0] = 0f; this[1] = 1f; this[4] = -1f; this[5] = 0f }
        val rect = MutableRect(1f, 2f, 3f, 5f)
        Matrix4.transformRect(turn, rect)
        assertEquals(listOf(-5f, 1f, -2f, 3f), listOf(rect.left, rect.top, rect.right, rect.bottom))

        // A two-element array is left untouched by every routine, and transforming with it returns
        // the point and leaves the rect as they were.
        val short = floatArrayOf(5f, 6f)
        Matrix4.setIdentity(short)
        Matrix4.multiply(short, m)
        Matrix4.translate(short, 1f, 1f)
        Matrix4.transformRect(short, rect)
        assertArrayEquals(floatArrayOf(5f, 6f), short, 0f)
        assertEquals(point(2f, 4f), Matrix4.transformPoint(point(2f, 4f), short))
        assertEquals(-5f, rect.left)
    }

    /**
     * The mask stops a negative y's sign extension from overwriting the x half in the upper 32
     * bits.
     */
    private fun point(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    @Test
    fun bounds() {
        val rect = Rect(1f, 2f, 3f, 4f)
        assertEquals(rect, RectBounds(rect).getRect())
        assertEquals(RectBounds(rect), RectBounds(Rect(1f, 2f, 3f, 4f)))
        assertNotEquals(RectBounds(rect), RectBounds(Rect(0f, 2f, 3f, 4f)))

        val bounds = RectFBounds(RectF(1f, 2f, 3f, 4f))
        assertEquals(rect, bounds.getRect())
        assertEquals(bounds, RectFBounds(RectF(1f, 2f, 3f, 4f)))
        assertEquals(bounds.hashCode(), RectFBounds(RectF(1f, 2f, 3f, 4f)).hashCode())
        assertNotEquals(bounds, RectFBounds(RectF(1f, 2f, 3f, 5f)))
        assertEquals(listOf(RectF(1f, 2f, 3f, 4f)), (pathOf(bounds) as Path).contours)
        // A rectangle with zero width yields no path.
        assertNull(pathOf(RectFBounds(RectF(3f, 2f, 3f, 4f))))
    }

    /**
     * Reads the private path field by reflection.
     */
    private fun pathOf(bounds: RectFBounds) = RectFBounds::class.java.getDeclaredField("path").apply { isAccessible = true }.get(bounds)
}
