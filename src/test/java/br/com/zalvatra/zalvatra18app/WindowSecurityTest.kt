/*
 * Checks over the zalvatra18/window_security channel that the launched activity starts with
 * FLAG_SECURE set. It also checks that clearSecureFlag and setSecureFlag turn the flag off and on,
 * and that lockScreen gets notImplemented.
 */
package br.com.zalvatra.zalvatra18app

import android.view.WindowManager.LayoutParams.FLAG_SECURE
import io.flutter.plugin.common.BinaryMessenger.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowSecurityTest {
    private val channel = "zalvatra18/window_security"

    @Test
    fun windowStartsSecureAndTheChannelTogglesIt() {
        val app = LaunchedApp()
        // Reads the flags anew on each call. The infix `and` binds tighter than !=, so this tests
        // the FLAG_SECURE bit.
        val secure = { app.activity.window.attributes.flags and FLAG_SECURE != 0 }
        assertEquals(true, secure())

        assertEquals(Reply("success"), app.call(channel, "clearSecureFlag"))
        assertEquals(false, secure())
        assertEquals(Reply("success"), app.call(channel, "setSecureFlag"))
        assertEquals(true, secure())
        assertEquals(Reply("notImplemented"), app.call(channel, "lockScreen"))
    }
}
