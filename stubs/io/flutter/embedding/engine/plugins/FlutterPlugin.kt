// Stand-in for Flutter's io.flutter.embedding.engine.plugins.FlutterPlugin (the Flutter engine is
// not on this machine).
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Flutter's binding also holds the engine, textures and assets.
     */
    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger)
}
