// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, the file the Flutter tool generates
// to add the app's pub plugins to the engine. No pub plugin is part of this build, so it adds none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {}
}
