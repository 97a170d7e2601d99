/*
 * Reads the socket's input stream through readLoop; a null socket makes the !! throw.
 */
package app.bluetooth

import android.bluetooth.BluetoothSocket

/**
 * Inicia leitura em coroutine
 */
suspend fun ClassicConnectionManager.startReadCoroutine(address: String, socket: BluetoothSocket?) {
    val inputStream = socket!!.inputStream
    readLoop(address, inputStream)
}
