package app.bluetooth

import android.bluetooth.BluetoothSocket

/**
 * Loop de leitura do fluxo de entrada do socket
 */
suspend fun ClassicConnectionManager.readStreamCoroutine(address: String, socket: BluetoothSocket) {
    // Reads from this socket's input stream in readLoop for the given address.
    val inputStream = socket.inputStream
    readLoop(address, inputStream)
}
