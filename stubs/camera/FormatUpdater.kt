// Stand-in for the renamed library package `camera`.
package camera

interface FormatUpdater {
    fun updateFormat(p0: FormatInfo)
}
