// Stand-in for the renamed library package `camera` (camera runtime with its executor).
package camera

import android.content.Context
import java.util.concurrent.Executor

class CameraRuntime(val executor: Executor) {
    var context: Context? = null
}
