// Stand-in for the renamed library package `layout`: the coordinates of a placed layout.
package layout

interface Coordinates {
    fun isAttached(): Boolean
}
