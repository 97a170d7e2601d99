// Stand-in for Flutter's io.flutter.embedding.android.FlutterFragmentActivity (the Flutter engine
// is not on this machine): a ComponentActivity that creates its FlutterEngine in onCreate, hands it
// to configureFlutterEngine, tells the renderer's listeners of the first frame once it shows, and
// destroys the engine it created when it is destroyed.
package io.flutter.embedding.android

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * Flutter's activity extends FragmentActivity and shows a FlutterView in a FlutterFragment; this
 * one shows an empty FrameLayout, so nothing is drawn.
 */
open class FlutterFragmentActivity : ComponentActivity() {
    var flutterEngine: FlutterEngine? = null
        private set

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        setContentView(FrameLayout(this))
        configureFlutterEngine(engine)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The Flutter view draws its first frame after the window shows.
        window.decorView.post { flutterEngine?.renderer?.onFirstFrame() }
    }

    override fun onDestroy() {
        super.onDestroy()
        flutterEngine?.destroy()
    }
}
