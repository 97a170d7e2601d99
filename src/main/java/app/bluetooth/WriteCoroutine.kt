/*
 * Writes bytes to an output stream, splitting payloads over 990 bytes into flushed chunks. On
 * IOException it calls closeConnection for the address and returns false.
 */
package app.bluetooth

import android.util.Log
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.delay

/**
 * Envia bytes
 */
suspend fun ClassicConnectionManager.writeCoroutine(address: String, outputStream: OutputStream, data: ByteArray): Boolean {
    return try {
        Log.i("BTClassic", "\ud83d\udce4 Enviando ${data.size} bytes para $address")

        // Example: 2000 bytes become chunks of 990, 990 and 20, each flushed and followed by a 10
        // ms suspending delay, including the last.
        if (data.size <= 990) {
            outputStream.write(data)
            outputStream.flush()
        } else {
            // Chunking para payloads grandes
            var offset = 0
            while (offset < data.size) {
                val chunkSize = minOf(990, data.size - offset)
                outputStream.write(data, offset, chunkSize)
                outputStream.flush()
                offset += chunkSize
                delay(10)
            }
        }

        Log.i("BTClassic", "\u2705 Dados enviados com sucesso")
        true

    } catch (e: IOException) {
        Log.e("BTClassic", "\u274c Erro ao enviar dados: ${e.message}")
        closeConnection(address)
        false
    }
}
