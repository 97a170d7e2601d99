// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter engine and the Dart
// VM are not on this machine): the messenger, the renderer and the plugin registry the app uses;
// destroying it detaches its plugins.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.embedding.engine.renderer.FlutterRenderer

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val renderer = FlutterRenderer()
    val plugins = PluginRegistry(
        FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor.binaryMessenger)
    )

    /**
     * Only detaches plugins; Flutter's destroy also releases the native engine and Dart isolate.
     */
    fun destroy() = plugins.removeAll()
}
