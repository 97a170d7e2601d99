// Stand-in for the renamed library package `codec`.
package codec

interface ScoreProvider {
    fun isSupported(p0: Any?): Int
}
