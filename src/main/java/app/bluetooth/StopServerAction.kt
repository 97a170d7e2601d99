/*
 * Stops the server by closing the manager's server socket, which ends a pending accept, and
 * scheduling closeConnection for every active address.
 */
package app.bluetooth

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class StopServerAction (private val manager: ClassicConnectionManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            manager.serverSocket?.close() ; manager.serverSocket = null
            // The keys are copied first because closeConnection removes them asynchronously.
            manager.activeConnections.keys.toList().forEach { manager.closeConnection(it) }
            Log.i("BTClassic", "🛑 Servidor parado")
        } catch (e: Exception) {
            Log.e("BTClassic", "⚠️ Erro ao parar servidor: ${e.message}")
        }
    }
}
