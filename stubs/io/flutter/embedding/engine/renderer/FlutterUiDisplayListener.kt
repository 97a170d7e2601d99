// Stand-in for Flutter's io.flutter.embedding.engine.renderer.FlutterUiDisplayListener (the Flutter
// engine is not on this machine).
package io.flutter.embedding.engine.renderer

interface FlutterUiDisplayListener {
    fun onFlutterUiDisplayed()
    fun onFlutterUiNoLongerDisplayed()
}
