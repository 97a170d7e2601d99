/*
 * Listens for bond-state broadcasts and turns each stage of Bluetooth bonding into a log line on
 * the activity that names the device's address.
 */
package app.pairing

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import br.com.zalvatra.zalvatra18app.MainActivity

/**
 * Logs the outcome of a bond that requestPairing started, as the bond-state broadcasts report it.
 */
class PairingReceiver(private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns at once, so only bond-state changes produce log lines.
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED != intent.action) return
        val device = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        val address = device?.address
        // A missing bond-state extra reads as BluetoothDevice.ERROR, which, like any state not
        // listed, matches no branch and logs nothing.
        when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
            BluetoothDevice.BOND_BONDED -> activity.logMessage("✅ Pareamento concluído com $address")
            BluetoothDevice.BOND_BONDING -> activity.logMessage("⏳ Pareando com $address...")
            BluetoothDevice.BOND_NONE -> activity.logMessage("❌ Pareamento com $address falhou ou foi cancelado")
        }
    }
}
