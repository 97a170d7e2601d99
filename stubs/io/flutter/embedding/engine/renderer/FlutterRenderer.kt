// Stand-in for Flutter's io.flutter.embedding.engine.renderer.FlutterRenderer (the Flutter engine
// is not on this machine): no drawing, it only tells its listeners when the first frame shows.
package io.flutter.embedding.engine.renderer

import java.util.concurrent.CopyOnWriteArrayList

class FlutterRenderer {
    private val listeners = CopyOnWriteArrayList<FlutterUiDisplayListener>()
    private var isDisplayingFlutterUi = false

    /** As in Flutter, a listener added after the first frame is told at once. */
    fun addIsDisplayingFlutterUiListener(listener: FlutterUiDisplayListener) {
        listeners.add(listener)
        if (isDisplayingFlutterUi) listener.onFlutterUiDisplayed()
    }

    /** Called by the activity stand-in once the window shows its first frame. */
    fun onFirstFrame() {
        if (isDisplayingFlutterUi) return
        // Never reset: unlike Flutter, listeners never get onFlutterUiNoLongerDisplayed.
        isDisplayingFlutterUi = true
        listeners.forEach { it.onFlutterUiDisplayed() }
    }
}
