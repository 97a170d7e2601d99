/*
 * Sends a byte array to an address through helper and reports the Boolean outcome to Flutter on
 * the main dispatcher. With no helper, the reply is false.
 */
package app.bluetooth2

import br.com.zalvatra.zalvatra18app.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Enviar dados para o dispositivo
 */
suspend fun MainActivity.writeDataJob(
    address: String,
    data: ByteArray,
    result: MethodChannel.Result
) {
    val sent = helper?.sendData(address, data) ?: false

    withContext(Dispatchers.Main) {
        result.success(sent)
    }
}
