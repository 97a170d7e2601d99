// Stand-in for the renamed library package `callbacks` (capture-free consumer; kind 1 is the
// surface result listener, which logs the result).
package callbacks

import android.util.Log
import androidx.core.util.Consumer

class IndexedConsumer(private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        Log.d("IndexedConsumer", "kind " + kind + " result: " + value)
    }
}
