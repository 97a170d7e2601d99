// Stand-in for the renamed library package `popup`: a popup with the coordinates of the layout
// it is anchored to and the size of its content once measured.
package popup

import layout.Coordinates

class PopupView(var parentCoordinates: Coordinates?, var popupContentSize: Long?) {
    companion object {
        fun parentCoordinatesOf(popup: PopupView): Coordinates? = popup.parentCoordinates
    }
}
