// Stand-in for the renamed library package `camera` (observer passed through HandOffSink.handOff).
package camera

import androidx.camera.core.impl.HandOffItem

class Observer : HandOffItem
