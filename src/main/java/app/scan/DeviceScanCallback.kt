/*
 * Receives BLE scan results and routes each one by kind: it is either passed on as a report job or
 * turned into a device map in the activity's result list, where it replaces any earlier entry for
 * the same device. Batched results take the same path one result at a time.
 */
package app.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import app.ble.hybrid.BleScanReportJob
import app.ble.hybrid.HybridTransportPlugin
import br.com.zalvatra.zalvatra18app.MainActivity

/**
 * kind selects what a scan result becomes: 1 a report to Dart through BleScanReportJob for the
 * hybrid transport plugin, any other value an entry of MainActivity.scanResults.
 */
class DeviceScanCallback(val target: Any, val kind: Int) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val device = result.device
        val record = result.scanRecord
        // kind 1 needs a HybridTransportPlugin as target and any other kind needs a MainActivity;
        // a target of the other type fails the cast.
        if (kind == 1) {
            // When the scan record is null, both the manufacturer data for id 0x4C and the service
            // data reach the report as null.
            BleScanReportJob(
                target as HybridTransportPlugin,
                device,
                record?.getManufacturerSpecificData(0x4C),
                record?.getServiceData(ParcelUuid(HybridTransportPlugin.SERVICE_UUID)),
                result.rssi,
                record
            ).report()
            return
        }
        val activity = target as MainActivity
        val rssi = result.rssi
        // Same shape and id as the bonded entries of startBluetoothDiscovery, so a device seen
        // again replaces its entry.
        val deviceMap = mapOf<String, Any>(
            "deviceId" to "BT:${device.address}",
            "deviceName" to (device.name ?: record?.deviceName ?: "Unknown"),
            "phone" to "Unknown",
            "signalStrength" to rssi,
            "distance" to activity.rssiToDistance(rssi),
            "isOnline" to true,
            "hasApp" to false,
            "meshEnabled" to false,
            "isBonded" to (device.bondState == BluetoothDevice.BOND_BONDED)
        )
        val results = activity.scanResults
        // Matching on deviceId keeps one entry per address: a device seen for the first time is
        // appended, and a later result for it overwrites that entry in place, so the list does not
        // grow.
        val index = results.indexOfFirst { it["deviceId"] == deviceMap["deviceId"] }
        if (index >= 0) results[index] = deviceMap else results.add(deviceMap)
    }

    // A scan with a report delay delivers its results in batches.
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        // onScanResult never reads callbackType, so the constant passed here only fills the
        // parameter.
        results.forEach { onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
    }
}
