/*
 * Removes and closes the streams, then the socket, for an address, then notifies
 * deviceDisconnectedTask on the main dispatcher.
 */
package app.bluetooth

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Desconecta do dispositivo
 */
suspend fun ClassicConnectionManager.disconnectCoroutine(address: String) {
    try {
        inputStreams.remove(address)?.close()
        outputStreams.remove(address)?.close()
        activeConnections.remove(address)?.close()

        Log.i("BTClassic", "\ud83d\udd0c Desconectado de $address")

        // Removals of absent keys return null, so an unknown address still reaches this callback.
        withContext(Dispatchers.Main) {
            deviceDisconnectedTask(address)
        }
    } catch (e: Exception) {
        Log.e("BTClassic", "\u26a0\ufe0f Erro ao desconectar: ${e.message}")
    }
}
