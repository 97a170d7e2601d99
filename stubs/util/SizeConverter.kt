// Stand-in for the renamed library package `util`: turns a measured integer size into a float
// size, both packed as width in the high 32 bits and height in the low 32 bits.
package util

object SizeConverter {
    fun toSize(intSize: Long): Long {
        val width = (intSize shr 32).toInt().toFloat()
        val height = intSize.toInt().toFloat()
        return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
    }
}
