/*
 * Connects to a remote Bluetooth Classic device by MAC address, trying up to three RFCOMM sockets
 * in turn: one for SPP_UUID, one for CUSTOM_UUID, and one built by reflection on channel 1. Each
 * failed attempt closes its socket before the next one is tried. On success the socket and its two
 * streams are stored in three maps keyed by address, the connected callback runs on the main
 * dispatcher, and a read loop is launched. Any exception that escapes ends in map cleanup and a
 * false result.
 */
package app.bluetooth

import android.bluetooth.BluetoothSocket
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Conecta ao dispositivo tentando SPP UUID, UUID customizado e reflexão (canal 1), com logs detalhados
 */
suspend fun ClassicConnectionManager.connectCoroutine(address: String): Boolean {
    return try {
        // The !! throws when there is no adapter, and getRemoteDevice rejects a malformed address;
        // both land in the outer catch and give false.
        val device = bluetoothAdapter!!.getRemoteDevice(address)

        Log.i("BTClassic", "\ud83d\udd35 [CONNECT] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        Log.i("BTClassic", "\ud83d\udd35 [CONNECT] TENTANDO CONECTAR...")
        Log.i("BTClassic", "\ud83d\udd35 [CONNECT]   Device: ${device.name ?: "Unknown"}")
        Log.i("BTClassic", "\ud83d\udd35 [CONNECT]   MAC: $address")
        Log.i("BTClassic", "\ud83d\udd35 [CONNECT] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")

        // Holds the current attempt's socket; when the nested tries finish normally it is the one
        // that connected. connectionStrategy only labels the winning attempt in the log.
        var socket: BluetoothSocket? = null
        var connectionStrategy = ""

        // ESTRATÉGIA 1: UUID SPP padrão
        try {
            Log.i("BTClassic", "   \ud83d\udd11 [ESTRAT\u00c9GIA 1] Tentando SPP UUID: ${ClassicConnectionManager.SPP_UUID}")
            socket = device.createRfcommSocketToServiceRecord(ClassicConnectionManager.SPP_UUID)

            Log.i("BTClassic", "   \u23f3 [ESTRAT\u00c9GIA 1] Socket criado, tentando connect()...")
            // connect() blocks until the link is up or throws IOException; only IOException moves
            // on to the next attempt, and any other exception goes straight to the outer catch.
            socket.connect()

            connectionStrategy = "SPP UUID"
            Log.i("BTClassic", "   \u2705 [ESTRAT\u00c9GIA 1] Conectado via SPP UUID!")

        } catch (e: IOException) {
            Log.w("BTClassic", "   \u274c [ESTRAT\u00c9GIA 1] SPP UUID falhou: ${e.message}")

            // DIAGNÓSTICO DE ERRO SDP
            if (e.message?.contains("SDP") == true ||
                e.message?.contains("Service discovery") == true) {
                // The failure text is matched against "SDP" or "Service discovery" only to add a
                // diagnostic block to the log; it does not change which attempt runs next.
                Log.e("BTClassic", "")
                Log.e("BTClassic", "   \ufffd \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                Log.e("BTClassic", "   \ud83d\udea8 ERRO SDP DETECTADO!")
                Log.e("BTClassic", "   \ud83d\udea8 \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                Log.e("BTClassic", "   \ud83d\udccd O SERVIDOR RFCOMM no dispositivo remoto:")
                Log.e("BTClassic", "      1. N\u00c3O est\u00e1 rodando OU")
                Log.e("BTClassic", "      2. Ainda n\u00e3o registrou o servi\u00e7o no SDP")
                Log.e("BTClassic", "")
                Log.e("BTClassic", "   \ud83d\udca1 SOLU\u00c7\u00c3O:")
                Log.e("BTClassic", "      1. Verifique se o app est\u00e1 aberto no outro celular")
                Log.e("BTClassic", "      2. Aguarde alguns segundos ap\u00f3s abrir o app")
                Log.e("BTClassic", "      3. Verifique logs do outro celular para confirmar")
                Log.e("BTClassic", "         que o servidor iniciou (mensagem: SERVIDOR PRONTO)")
                Log.e("BTClassic", "   \ud83d\udea8 \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                Log.e("BTClassic", "")
            }

            // Closed before the next attempt reassigns the variable, so the failed socket is not
            // left open; the null check covers a socket whose creation threw.
            socket?.close()

            // ESTRATÉGIA 2: UUID customizado
            try {
                Log.i("BTClassic", "   \ud83d\udd11 [ESTRAT\u00c9GIA 2] Tentando UUID customizado: ${ClassicConnectionManager.CUSTOM_UUID}")
                socket = device.createRfcommSocketToServiceRecord(ClassicConnectionManager.CUSTOM_UUID)

                Log.i("BTClassic", "   \u23f3 [ESTRAT\u00c9GIA 2] Socket criado, tentando connect()...")
                socket.connect()

                connectionStrategy = "UUID Customizado"
                Log.i("BTClassic", "   \u2705 [ESTRAT\u00c9GIA 2] Conectado via UUID customizado!")

            } catch (e2: IOException) {
                Log.w("BTClassic", "   \u274c [ESTRAT\u00c9GIA 2] UUID customizado falhou: ${e2.message}")
                socket?.close()

                // ESTRATÉGIA 3: Reflexão
                Log.i("BTClassic", "   \ud83d\udd27 [ESTRAT\u00c9GIA 3] Tentando reflex\u00e3o (for\u00e7ar canal 1)...")
                // getMethod looks up a public createRfcommSocket(int) on the device's runtime
                // class; NoSuchMethodException or an exception from invoke is not an IOException,
                // so it skips to the outer catch.
                val method = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                socket = method.invoke(device, 1) as BluetoothSocket

                Log.i("BTClassic", "   \u23f3 [ESTRAT\u00c9GIA 3] Socket criado, tentando connect()...")
                // A failed connect closes this socket before the failure reaches the outer catch.
                try { socket.connect() } catch (e3: IOException) { socket.close(); throw e3 }

                connectionStrategy = "Reflex\u00e3o Canal 1"
                Log.i("BTClassic", "   \u2705 [ESTRAT\u00c9GIA 3] Conectado via reflex\u00e3o!")
            }
        }

        // CONEXÃO ESTABELECIDA
        activeConnections[address] = socket
        // The three maps share the address key, which lets disconnectCoroutine remove and close
        // all three entries by that key.
        inputStreams[address] = socket.inputStream
        outputStreams[address] = socket.outputStream

        Log.i("BTClassic", "\ud83d\udd35 [CONNECT] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        Log.i("BTClassic", "\u2705 [CONNECT] CONEX\u00c3O ESTABELECIDA COM SUCESSO!")
        Log.i("BTClassic", "   \ud83d\udcf1 Device: ${device.name ?: "Unknown"}")
        Log.i("BTClassic", "   \ud83d\udccd MAC: $address")
        Log.i("BTClassic", "   \ud83c\udfaf Estrat\u00e9gia: $connectionStrategy")
        Log.i("BTClassic", "   \ud83d\udd0c Socket: ${if (socket.isConnected) "CONECTADO" else "DESCONECTADO"}")
        Log.i("BTClassic", "\ud83d\udd35 [CONNECT] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")

        // withContext suspends here until deviceConnectedTask finishes on the main dispatcher, so
        // the callback always runs before the read loop is launched.
        withContext(Dispatchers.Main) {
            deviceConnectedTask(address, device)
        }

        // Iniciar leitura
        scope.launch {
            // launch returns at once; the read loop runs in scope on its own, and true is returned
            // without waiting for it.
            startReadCoroutine(address, socket)
        }

        true

    } catch (e: Exception) {
        // Reached when the third attempt fails, on a reflection failure, a missing adapter or a
        // bad address, or when deviceConnectedTask throws.
        Log.e("BTClassic", "\u274c Erro ao conectar: ${e.message}")
        // The entries exist only if the failure came after they were stored; removing an absent
        // key does nothing.
        activeConnections.remove(address)
        inputStreams.remove(address)
        outputStreams.remove(address)
        false
    }
}
