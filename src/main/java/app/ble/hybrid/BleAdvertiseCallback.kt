/*
 * Receives the outcome of a BLE advertising start and only logs it under the HybridTransport tag,
 * success at debug level and failure at error level with the code turned into short text.
 */
package app.ble.hybrid

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.util.Log

class BleAdvertiseCallback : AdvertiseCallback() {

    override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
        Log.d("HybridTransport", "✅ [BLE] Advertising iniciado com sucesso")
    }

    override fun onStartFailure(errorCode: Int) {
        // Known AdvertiseCallback codes map to fixed text; any other code, such as 7, is logged as
        // "Unknown error: 7".
        val errorMsg = when (errorCode) {
            AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE ->
                "Data too large"
            AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS ->
                "Too many advertisers"
            AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED ->
                "Already started"
            AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR ->
                "Internal error"
            AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED ->
                "Feature unsupported"
            else -> "Unknown error: $errorCode"
        }
        Log.e("HybridTransport", "❌ [BLE] Advertising falhou: $errorMsg")
    }
}
