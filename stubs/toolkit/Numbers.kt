// Stand-in for the renamed library package `toolkit` (integer helpers).
package toolkit

object Numbers {
    @JvmStatic
    fun divideRoundingUp(numerator: Int, denominator: Int): Int = (numerator + denominator - 1) / denominator
}
