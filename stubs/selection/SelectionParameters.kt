// Stand-in for the renamed library package `selection` (track selection parameters: viewport).
package selection

class SelectionParameters(val viewportWidth: Int, val viewportHeight: Int, val viewportOrientationMayChange: Boolean)
