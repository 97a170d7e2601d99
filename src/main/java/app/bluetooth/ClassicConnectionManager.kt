/*
 * Accepts Bluetooth Classic connections, keeps each connection's socket and streams in maps keyed
 * by the remote MAC address, and relays connection events and received bytes to Flutter over the
 * MethodChannel. acceptLoop blocks on the server socket, registers each client, sends
 * onDeviceConnected and starts a readLoop for it in the shared scope. readLoop forwards each chunk
 * as onDataReceived and calls closeConnection at end of stream or on error. sendData writes one at
 * a time per address. serverSocket must be assigned before acceptLoop runs.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.util.Log
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds the server socket, the per-address maps and the coroutine scope that the loops, connect
 * attempts and closes run in.
 */
@SuppressLint("MissingPermission")
class ClassicConnectionManager(
    val bluetoothAdapter: BluetoothAdapter?,
    @JvmField val channel: MethodChannel
) {
    companion object {
        /**
         * The standard Serial Port Profile service UUID.
         */
        val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        val CUSTOM_UUID = UUID.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66")
    }

    /**
     * Assigned from outside this class; StopServerAction closes it and sets it to null.
     */
    @JvmField var serverSocket: BluetoothServerSocket? = null
    var acceptJob: Job? = null
    var isRunning = false

    /**
     * The same MAC key indexes inputStreams, outputStreams and writeMutexes, and a readLoop runs
     * only while its key is here.
     */
    val activeConnections = ConcurrentHashMap<String, BluetoothSocket>()
    val inputStreams = ConcurrentHashMap<String, InputStream>()
    val outputStreams = ConcurrentHashMap<String, OutputStream>()
    /**
     * sendData creates an entry on first use, and closeConnection removes it.
     */
    private val writeMutexes = ConcurrentHashMap<String, Mutex>()
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and both loops stop when
     * this scope is no longer active.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    suspend fun acceptLoop() {
        Log.i("BTClassic", "🔄 [ACCEPT_LOOP] Iniciando loop de aceitação de conexões...")

        while (scope.isActive) {
            try {
                Log.d("BTClassic", "   [ACCEPT_LOOP] Aguardando conexão entrante...")
                // accept() blocks on an IO thread until a client connects; closing serverSocket
                // makes it throw IOException, which lands in the catch below.
                val socket = withContext(Dispatchers.IO) {
                    serverSocket?.accept()
                }

                if (socket != null) {
                    val device = socket.remoteDevice
                    val macAddress = device.address

                    Log.i("BTClassic", "📱 ═══ NOVA CONEXÃO ACEITA ═══")
                    Log.i("BTClassic", "   📍 Device: ${device.name ?: "Unknown"}")
                    Log.i("BTClassic", "   📍 MAC: $macAddress")
                    Log.i("BTClassic", "   📍 Socket: ${socket.isConnected}")

                    // A reconnect from the same address replaces the earlier entry in all three
                    // maps, then closes the earlier socket, which ends its read loop.
                    val previous = activeConnections.put(macAddress, socket)
                    inputStreams[macAddress] = socket.inputStream
                    outputStreams[macAddress] = socket.outputStream
                    try { previous?.close() } catch (e: IOException) {}

                    Log.i("BTClassic", "   ✅ Streams registrados")
                    Log.i("BTClassic", "   📊 Total de conexões ativas: ${activeConnections.size}")

                    // ✅ Chama Flutter
                    Log.i("BTClassic", "   🚀 Invocando Flutter callback onDeviceConnected...")
                    // Flutter channel calls must be made on the main thread, and this call
                    // completes before readLoop starts, so Flutter learns of the device before any
                    // data from it.
                    withContext(Dispatchers.Main) {
                        channel.invokeMethod("onDeviceConnected", mapOf(
                            "address" to macAddress,
                            "name" to (device.name ?: "Unknown")
                        ))
                    }

                    Log.i("BTClassic", "   🚀 Iniciando thread de leitura para $macAddress...")
                    scope.launch { readLoop(macAddress, socket.inputStream) }

                    Log.i("BTClassic", "   ✅ Thread de leitura iniciada!")


                } else {
                    Log.w("BTClassic", "⚠️ [ACCEPT_LOOP] serverSocket.accept() retornou NULL!")
                }

            } catch (e: IOException) {
                // While the scope is active the error is treated as transient and accept is
                // retried after 1 s; once inactive, the while condition ends the loop.
                if (scope.isActive) {
                    Log.e("BTClassic", "⚠️ [ACCEPT_LOOP] IOException: ${e.message}")
                    Log.e("BTClassic", "   Aguardando 1s antes de tentar novamente...")
                    kotlinx.coroutines.delay(1000)
                } else {
                    Log.i("BTClassic", "🛑 [ACCEPT_LOOP] Loop cancelado (scope inativo)")
                }
            } catch (e: Exception) {
                // Any other exception is also retried after 1 s, so the loop only ends when the
                // scope is cancelled.
                Log.e("BTClassic", "❌ [ACCEPT_LOOP] Erro inesperado: ${e.message}")
                Log.e("BTClassic", "   Stack: ${e.stackTraceToString()}")
                kotlinx.coroutines.delay(1000)
            }
        }

        Log.i("BTClassic", "🛑 [ACCEPT_LOOP] Loop de aceitação encerrado")
    }

    /* ──────────────────── Loop de Leitura ──────────────────── */
    suspend fun readLoop(address: String, stream: InputStream) {
        // The buffer is reused on every read, so a 1500-byte message arrives as at least two
        // onDataReceived calls, for example 1024 and then 476 bytes.
        val buffer = ByteArray(1024)
        Log.i("BTClassic", "🔄 [READ_LOOP] Iniciando loop de leitura para $address")

        // Removal by closeConnection is only seen after the blocking read returns. A loop whose
        // stream was replaced by a reconnect leaves the new connection alone.
        while (scope.isActive && activeConnections.containsKey(address)) {
            try {
                Log.d("BTClassic", "   [READ_LOOP] Aguardando dados de $address...")
                val bytesRead = withContext(Dispatchers.IO) {
                    stream.read(buffer)
                }
                Log.i("BTClassic", "   [READ_LOOP] read() retornou: $bytesRead bytes")

                if (bytesRead > 0) {
                    // The chunk is copied out because the next read overwrites the buffer.
                    val data = buffer.copyOfRange(0, bytesRead)
                    Log.i("BTClassic", "📥 ═══ DADOS RECEBIDOS ═══")
                    Log.i("BTClassic", "   📍 De: $address")
                    Log.i("BTClassic", "   📦 Tamanho: $bytesRead bytes")
                    Log.i(
                        "BTClassic",
                        "   📊 Primeiros 16 bytes: ${data.take(16).joinToString(",")}"
                    )

                    Log.i("BTClassic", "   🚀 Invocando Flutter callback onDataReceived...")
                    withContext(Dispatchers.Main) {
                        channel.invokeMethod("onDataReceived", mapOf(
                            "address" to address,
                            "data" to data.toList()
                        ))
                    }
                } else {
                    // -1 means the peer closed the stream.
                    if (bytesRead == -1) {
                        Log.w("BTClassic", "⚠️ Conexão fechada por $address (bytesRead = -1)")
                        // Closes only if the map still holds this loop's stream; if a reconnect
                        // replaced it, the new connection is left alone.
                        if (inputStreams[address] === stream) closeConnection(address)
                        break
                    } else {
                        // A zero-byte read keeps the loop going.
                        Log.w("BTClassic", "⚠️ read() retornou 0 bytes de $address")
                    }
                }
            } catch (e: IOException) {
                Log.e("BTClassic", "❌ IOException ao ler dados de $address: ${e.message}")
                Log.e("BTClassic", "   Stack: ${e.stackTraceToString()}")
                // A read error also ends this connection, with the same stream check as at end of
                // stream.
                if (inputStreams[address] === stream) closeConnection(address)
                break
            } catch (e: Exception) {
                Log.e("BTClassic", "❌ Erro inesperado ao ler dados de $address: ${e.message}")
                Log.e("BTClassic", "   Stack: ${e.stackTraceToString()}")
                if (inputStreams[address] === stream) closeConnection(address)
                break
            }
        }
        Log.i("BTClassic", "🛑 [READ_LOOP] Loop de leitura terminado para $address")
        Log.i(
            "BTClassic",
            "   scope.isActive: ${scope.isActive}, activeConnections.contains: ${
                activeConnections.containsKey(
                    address
                )
            }"
        )
    }

    /** The address of the last connect; sendText and disconnect act on it. */
    private var lastAddress: String? = null

    /**
     * Connects through connectCoroutine and waits up to [timeoutSeconds] for the connection to be
     * registered. Returns its socket, or null when it failed or timed out. onDeviceConnected is
     * sent on the main thread after this returns, so the caller may be the main thread.
     */
    fun connect(macAddress: String, timeoutSeconds: Int): Any? {
        // This is set before the attempt, so sendText and disconnect target this address even when
        // the connect fails.
        lastAddress = macAddress
        val attempt = scope.launch { connectCoroutine(macAddress) }
        // For example, timeoutSeconds 5 gives a deadline 5000 ms from now.
        val deadline = System.currentTimeMillis() + timeoutSeconds * 1000L
        // Polls every 10 ms on the calling thread and stops at the first of these: the attempt
        // finishes, the address appears in activeConnections, or the deadline passes.
        while (!attempt.isCompleted && !activeConnections.containsKey(macAddress) &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // Returns null if the attempt finished or timed out without registering the address. It
        // also returns a socket that acceptLoop registered for the same address.
        return activeConnections[macAddress]
    }

    /** Writes the text's UTF-8 bytes to the last connected address through writeCoroutine. */
    fun sendText(text: String): Boolean {
        // Returns false before any connect, or when the last address has no output stream.
        val address = lastAddress ?: return false
        val stream = outputStreams[address] ?: return false
        // runBlocking holds the calling thread until the write finishes.
        return runBlocking { writeCoroutine(address, stream, text.toByteArray(Charsets.UTF_8)) }
    }

    /** Closes the last connected address through disconnectCoroutine, in the background. */
    fun disconnect() {
        // Does nothing if connect was never called.
        val address = lastAddress ?: return
        scope.launch { disconnectCoroutine(address) }
    }

    fun closeConnection(macAddress: String) {
        // Removal runs asynchronously: the stream and mutex entries leave their maps, and the
        // socket is closed.
        scope.launch(Dispatchers.IO) {
            inputStreams.remove(macAddress)
            outputStreams.remove(macAddress)
            writeMutexes.remove(macAddress)
            // A second call for the same address finds nothing to remove, so the socket is closed
            // only once. Removing the key also makes that address's readLoop stop when it next
            // checks.
            try { activeConnections.remove(macAddress)?.close() } catch (e: IOException) {}
        }
    }


    suspend fun sendData(address: String, data: ByteArray): Boolean {
        // The stream is looked up before the lock is taken. An IOException from write or flush is
        // not caught here and reaches the caller.
        val stream = outputStreams[address]

        if (stream == null) {
            Log.e("BTClassic", "❌ Não conectado a $address")
            return false
        }

        // One write at a time per connection
        return writeMutexes.getOrPut(address) { Mutex() }.withLock {
            withContext(Dispatchers.IO) {
                stream.write(data)
                stream.flush()
                true
            }
        }
    }

}
