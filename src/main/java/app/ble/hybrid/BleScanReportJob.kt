/*
 * Turns one BLE scan result into a map and sends it to Flutter as onBLEAdvertisingReceived over
 * the plugin's channel. For both the peer id and the raw bytes, manufacturer data wins over scan
 * data.
 */
package app.ble.hybrid

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

class BleScanReportJob(
    private val plugin: HybridTransportPlugin,
    private val device: BluetoothDevice,
    private val manufacturerData: ByteArray?,
    private val scanData: ByteArray?,
    private val rssi: Int,
    private val scanRecord: ScanRecord?
) {

    fun report() {
        val channel = plugin.channel
        val address = device.address

        val addressEntry = "address" to address

        // peerId is the first 8 bytes as two-digit lowercase hex, so bytes 0x0A and 0xFF start it
        // with "0aff" and it ends 16 chars long; fewer than 8 bytes or no data gives "unknown".
        val peerSource = manufacturerData ?: scanData
        val peerId = if (peerSource == null) {
            "unknown"
        } else if (peerSource.size >= 8) {
            peerSource.take(8).joinToString("") { "%02x".format(it) }
        } else {
            "unknown"
        }

        val peerIdEntry = "peerId" to peerId
        val rssiEntry = "rssi" to rssi

        // An empty array rather than null, so the map always carries a data entry.
        val data = manufacturerData ?: scanData ?: ByteArray(0)
        val dataEntry = "data" to data

        val deviceName = scanRecord?.deviceName ?: "Unknown"
        val deviceNameEntry = "deviceName" to deviceName

        channel.invokeMethod(
            "onBLEAdvertisingReceived",
            mapOf(addressEntry, peerIdEntry, rssiEntry, dataEntry, deviceNameEntry)
        )
    }
}
