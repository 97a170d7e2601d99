/*
 * Answers a Flutter call with whether the device at an address is connected. It tries a new
 * connection only when helper and its adapter both exist and activeConnections has no entry for
 * that address.
 */
package app.bluetooth2

import android.util.Log
import app.bluetooth.connectCoroutine
import br.com.zalvatra.zalvatra18app.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Conecta se não estiver conectado
 */
suspend fun MainActivity.connectIfNeededJob(
    address: String,
    result: MethodChannel.Result
) {
    val manager = helper
    val connected =
        if (manager == null) {
            false
        } else if (manager.bluetoothAdapter == null) {
            Log.e("BTClassic", "❌ Bluetooth adapter não disponível")
            false
        } else if (manager.activeConnections.containsKey(address)) {
            Log.i("BTClassic", "ℹ️ Já conectado a $address")
            true
        } else {
            withContext(Dispatchers.IO) {
                manager.connectCoroutine(address)
            }
        }

    // A missing helper or adapter gives false rather than an error, and the single reply is sent
    // on the main dispatcher.
    withContext(Dispatchers.Main) {
        result.success(connected)
    }
}
