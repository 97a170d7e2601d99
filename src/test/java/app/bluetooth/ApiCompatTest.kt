/*
 * Robolectric tests that pin down ApiCompat's wrappers over newer platform APIs: typed intent
 * extras, handwriting and back-callback setup, geocoding with a cap on results, and image reader
 * and package-manager flags. Each test calls a wrapper and compares the outcome with a fixed
 * expected value, so changing a constant inside ApiCompat breaks the matching assertion.
 */
package app.bluetooth

import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.HardwareBuffer
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationContract
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationResult
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionContract
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionResult
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiCompatTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun extrasAreReadByTypeUnderTheirKeys() {
        val notification = Notification()
        assertSame(notification, ApiCompat.getNotificationExtra(Intent().putExtra("notification", notification)))
        // A non-Notification stored under the same key gives null, so the lookup checks the type
        // and not only the key.
        assertNull(ApiCompat.getNotificationExtra(Intent().putExtra("notification", Intent())))

        val bacsArgs = BacsMandateConfirmationContract.Args()
        val cvcResult = CvcRecollectionResult()
        // The Bacs and CVC contracts share both keys; each getter returns only its own type, so
        // the getter for the other contract gets null from the same intent.
        val intent = Intent().putExtra("extra_activity_args", bacsArgs).putExtra("extra_activity_result", cvcResult)
        assertSame(bacsArgs, ApiCompat.getBacsMandateArgs(intent))
        assertNull(ApiCompat.getCvcRecollectionArgs(intent))
        assertSame(cvcResult, ApiCompat.getCvcRecollectionResult(intent))
        assertNull(ApiCompat.getBacsMandateResult(intent))

        val cvcArgs = CvcRecollectionContract.Args()
        val bacsResult = BacsMandateConfirmationResult()
        // The swapped intent checks the reverse case, so a getter that ignored the type would fail
        // one of the two intents.
        val other = Intent().putExtra("extra_activity_args", cvcArgs).putExtra("extra_activity_result", bacsResult)
        assertSame(cvcArgs, ApiCompat.getCvcRecollectionArgs(other))
        assertSame(bacsResult, ApiCompat.getBacsMandateResult(other))
    }

    @Test
    fun disableAutoHandwritingTurnsItOff() {
        val view = View(context).apply { isAutoHandwritingEnabled = true }
        ApiCompat.disableAutoHandwriting(view)
        assertFalse(view.isAutoHandwritingEnabled)
    }

    @Test
    fun registerBackCallbackUsesPriorityZero() {
        val registered = mutableListOf<Pair<Int, OnBackInvokedCallback>>()
        val dispatcher = object : OnBackInvokedDispatcher {
            // Records every registration so the test can check both the priority and the callback
            // that were passed through.
            override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) {
                registered += priority to callback
            }

            override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) {}
        }
        val callback = OnBackInvokedCallback {}
        ApiCompat.registerBackCallback(dispatcher, callback)
        // Exactly one registration, at priority 0, with the callback unchanged.
        assertEquals(listOf(0 to callback), registered)
    }

    @Test
    fun geocodersDeliverAtMostFiveResultsToTheListener() {
        val geocoder = Geocoder(context)
        // The shadow geocoder offers seven addresses, more than the cap allows.
        shadowOf(geocoder).setFromLocation(List(7) { Address(Locale.US) })
        val sizes = mutableListOf<Int>()
        val listener = object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) {
                sizes += addresses.size
            }
        }
        ApiCompat.forwardGeocode(geocoder, "Main Street", listener)
        ApiCompat.reverseGeocode(geocoder, 10.0, 20.0, listener)
        // Forward and reverse lookups both deliver five, so each wrapper asks for at most five
        // results.
        assertEquals(listOf(5, 5), sizes)
    }

    @Test
    fun imageReaderAndFlagSettings() {
        val builder = ApiCompat.newImageReaderBuilder(640, 480)
        // The setters take only the builder, so their values are fixed inside ApiCompat: seven
        // images, the private format and GPU-sampled usage, as the assertions below check.
        ApiCompat.setMaxImages(builder)
        ApiCompat.setPrivateImageFormat(builder)
        ApiCompat.setReaderUsage(builder)
        val reader = builder.build()
        assertEquals(listOf(640, 480, 7, ImageFormat.PRIVATE), listOf(reader.width, reader.height, reader.maxImages, reader.imageFormat))
        assertEquals(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE, reader.usage)
        // packageInfoFlags wraps GET_PERMISSIONS and resolveInfoFlags wraps no flags, both
        // compared as Long values.
        assertEquals(PackageManager.GET_PERMISSIONS.toLong(), ApiCompat.packageInfoFlags().value)
        assertEquals(0L, ApiCompat.resolveInfoFlags().value)
    }
}
