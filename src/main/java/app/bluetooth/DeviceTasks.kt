/*
 * Kotlin extension entry points that build each Java task with null as its last argument and
 * invoke it at once with two nulls.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

/** Sends onDeviceConnected {address, name} through the Java DeviceConnectedTask. */
fun ClassicConnectionManager.deviceConnectedTask(address: String, device: BluetoothDevice) {
    DeviceConnectedTask(this, address, device, null).invoke(null, null)
}

/** Sends onDeviceDisconnected {address} through the Java DeviceDisconnectedTask. */
fun ClassicConnectionManager.deviceDisconnectedTask(address: String) {
    DeviceDisconnectedTask(this, address, null).invoke(null, null)
}
