// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the Flutter engine is not
// on this machine): it only carries the messenger between the app and the Dart side.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

/**
 * Runs no Dart code; Flutter's DartExecutor runs entrypoints and is itself a BinaryMessenger.
 */
class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
