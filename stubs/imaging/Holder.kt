// Stand-in for the renamed library package `imaging` (holder passed through HandOffSink.handOff).
package imaging

import androidx.camera.core.impl.HandOffItem

class Holder : HandOffItem
