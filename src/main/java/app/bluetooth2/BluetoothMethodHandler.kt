/*
 * Routes Flutter method channel calls to MainActivity and its Bluetooth helper, with the method
 * group picked by kind: 0 toggles the window's FLAG_SECURE, 1 starts and stops the GATT server, 2
 * covers Bluetooth and WiFi Direct discovery, pairing and connection, and any other value drives
 * the classic RFCOMM server and its connections. Most branches answer synchronously on the calling
 * thread, while startServer and the classic connectToDevice and sendData answer later from
 * coroutines. The classic branches share activity.helper state: startServer and stopServer set
 * serverSocket, isRunning and acceptJob, and the status calls read these and activeConnections.
 */
package app.bluetooth2

import app.bluetooth.ClassicConnectionManager
import app.bluetooth.StopServerAction

import android.bluetooth.BluetoothAdapter
import android.content.pm.ApplicationInfo
import android.util.Log
import android.view.WindowManager

import br.com.zalvatra.zalvatra18app.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * kind is fixed per instance, so one handler serves only its own group's method names. A name such
 * as connectToDevice reaches different code under kind 2 and under the classic group, and any name
 * outside the group gets notImplemented.
 */
class BluetoothMethodHandler(val activity: MainActivity, val kind: Int) : MethodChannel.MethodCallHandler {
    /**
     * Kept in the companion, so every handler instance shares the single start thread and classic
     * server starts from any of them queue behind each other.
     */
    companion object {
        /** The one thread that RFCOMM server starts run on. */
        private val serverStarts = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    
    /**
     * The early return statements after an INVALID_ARG error leave the whole method, so no second
     * reply is sent for that call.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            0 -> {
                when (call.method) {
                    "setSecureFlag" -> {
                        try {
                            // Só marcar como secure se for RELEASE (FLAG_DEBUGGABLE = 2)
                            val isDebug = 0 != (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
                            
                            // FLAG_SECURE is applied only when FLAG_DEBUGGABLE is clear. A
                            // debuggable build skips it yet still answers true, so the reply says
                            // the call ran, not that the flag is set.
                            if (!isDebug) {
                                // With the same value passed as flag and mask, setFlags turns on
                                // only FLAG_SECURE and leaves the window's other flags as they
                                // were.
                                activity.window.setFlags(
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                    WindowManager.LayoutParams.FLAG_SECURE
                                )
                            }
                            // Em DEBUG: não aplica (permite screenshots)
                            
                            result.success(true)
                        } catch (e: Exception) {
                            result.error("SECURE_SET", e.message, null)
                        }
                    }
                    "clearSecureFlag" -> {
                        try {
                            // Unlike setSecureFlag, clearing runs in every build type, and
                            // clearing a flag that was never set still answers true.
                            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                            result.success(true)
                        } catch (e: Exception) {
                            result.error("SECURE_CLEAR", e.message, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            1 -> {
                when (call.method) {
                    "startGattServer" -> {
                        try {
                            // Missing arguments become empty strings and are passed to
                            // startGattServer unchecked; this branch does no validation of its
                            // own.
                            val serviceUuid = call.argument<String>("serviceUuid") ?: ""
                            val characteristicUuid = call.argument<String>("characteristicUuid") ?: ""
                            
                            val myNodeId = call.argument<String>("peerId") ?: ""
                            // The reply carries startGattServer's return value as is; only an
                            // exception turns into GATT_ERROR.
                            val success = activity.startGattServer(serviceUuid, characteristicUuid, myNodeId)
                            result.success(success)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao iniciar GATT Server: ${e.message}")
                            result.error("GATT_ERROR", "Erro ao iniciar GATT Server: ${e.message}", null)
                        }
                    }
                    "stopGattServer" -> {
                        try {
                            // Falha ao parar é apenas registrada; o resultado continua sendo true
                            try {
                                activity.logMessage("🛑 Parando GATT Server...")
                                // The ?. call skips close when no server exists, and clearing the
                                // field afterwards makes a repeated stop do nothing but log.
                                activity.gattServer?.close()
                                activity.gattServer = null
                                activity.logMessage("✅ GATT Server parado")
                            } catch (e: Exception) {
                                activity.logMessage("❌ Erro ao parar GATT Server: ${e.message}")
                            }
                            result.success(true)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao parar GATT Server: ${e.message}")
                            // The outer catch is reached only by an exception thrown from the
                            // inner catch's logging or from result.success itself.
                            result.error("GATT_ERROR", "Erro ao parar GATT Server: ${e.message}", null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            2 -> {
                when (call.method) {
                    "discoverMeshDevices" -> {
                        try {
                            // Bluetooth failures inside the inner try are only printed, and the call
                            // still succeeds with the WiFi Direct list.
                            val allDevices = ArrayList<Any?>()
                            
                            // Inicializar Bluetooth se necessário
                            try {
                                // Because both calls share the inner try, a failure in
                                // refreshBluetoothAdapter also skips Bluetooth discovery, and the
                                // reply then holds only WiFi Direct peers.
                                activity.refreshBluetoothAdapter()
                                
                                // Descobrir dispositivos Bluetooth
                                val bluetoothDevices = activity.startBluetoothDiscovery()
                                // Bluetooth entries are added first, so they come before WiFi
                                // Direct entries in the returned list.
                                allDevices.addAll(bluetoothDevices)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            
                            // Descobrir dispositivos WiFi Direct
                            val wifiDevices = activity.scanWifiDirectPeers()
                            // scanWifiDirectPeers sits outside the inner try. If it throws, the
                            // outer catch answers MESH_ERROR and any Bluetooth devices already
                            // found are dropped.
                            allDevices.addAll(wifiDevices)
                            
                            result.success(allDevices)
                        } catch (e: Exception) {
                            result.error("MESH_ERROR", "Erro ao descobrir dispositivos: ${e.message}", null)
                        }
                    }
                    "discoverBluetoothDevices" -> {
                        try {
                            // Unlike discoverMeshDevices, this does not call
                            // refreshBluetoothAdapter first, and a failure becomes BLUETOOTH_ERROR
                            // instead of being swallowed.
                            val devices = activity.startBluetoothDiscovery()
                            result.success(devices)
                        } catch (e: Exception) {
                            result.error("BLUETOOTH_ERROR", "Erro ao descobrir dispositivos Bluetooth: ${e.message}", null)
                        }
                    }
                    "discoverWiFiDirectDevices" -> {
                        try {
                            val wifiDevices = activity.scanWifiDirectPeers()
                            result.success(wifiDevices)
                        } catch (e: Exception) {
                            result.error("WIFI_ERROR", "Erro ao descobrir dispositivos WiFi Direct: ${e.message}", null)
                        }
                    }
                    "requestPairing" -> {
                        try {
                            val address = call.argument<String>("address") ?: ""
                            // Only the address is required; a missing name falls back to
                            // Dispositivo.
                            val name = call.argument<String>("name") ?: "Dispositivo"
                            
                            // Both a missing and an empty address argument reach this check, since
                            // null was mapped to an empty string above.
                            if (address.isEmpty()) {
                                result.error("INVALID_ARG", "Endereço MAC não fornecido", null)
                                return
                            }
                            
                            // The reply is requestPairing's return value unchanged.
                            val pairingResult = activity.requestPairing(address, name)
                            result.success(pairingResult)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao solicitar pareamento: ${e.message}")
                            result.error("PAIRING_ERROR", "Erro ao solicitar pareamento: ${e.message}", null)
                        }
                    }
                    "getBondedDevices" -> {
                        try {
                            // Goes through the activity, whereas the classic group's
                            // getPairedDevices reads bonded devices straight from the default
                            // adapter.
                            val bondedDevices = activity.getPairedDevices()
                            result.success(bondedDevices)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao obter dispositivos pareados: ${e.message}")
                            result.error("BONDED_ERROR", "Erro ao obter dispositivos pareados: ${e.message}", null)
                        }
                    }
                    "connectToDevice" -> {
                        try {
                            val address = call.argument<String>("address") ?: ""
                            
                            // Same empty-address rule as requestPairing; the classic group's
                            // connectToDevice rejects only null.
                            if (address.isEmpty()) {
                                result.error("INVALID_ARG", "Endereço MAC não fornecido", null)
                                return
                            }
                            
                            // ✅ Chamar conexão usando APENAS o endereço MAC
                            val connectResult = activity.connectPairedDevice(address)
                            result.success(connectResult)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao conectar dispositivo: ${e.message}")
                            result.error("CONNECT_ERROR", "Erro ao conectar dispositivo: ${e.message}", null)
                        }
                    }
                    "ensureNetworkConnectivity" -> {
                        try {
                            // The reply is ensureConnectivity's return value. Exceptions are
                            // logged through the activity before NETWORK_ERROR is sent.
                            val networkResult = activity.ensureConnectivity()
                            result.success(networkResult)
                        } catch (e: Exception) {
                            activity.logMessage("❌ Erro ao garantir conectividade: ${e.message}")
                            result.error("NETWORK_ERROR", "Erro ao garantir conectividade: ${e.message}", null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                // Reached for any kind other than 0, 1 or 2.
                when (call.method) {
                    // Starts run one at a time on serverStarts, off the platform thread, and answer on
                    // Main.
                    "startServer" -> GlobalScope.launch(serverStarts) {
                        activity.logMessage("🚀 [BTClassic] Flutter solicitou start server")
                        
                        // Stays false when there is no helper, so a missing helper answers false
                        // with nothing logged beyond the request line.
                        var started = false
                        val helper = activity.helper
                        if (helper != null) {
                            // Set to true up front. The already-running path keeps it, and both
                            // failure paths below reset it to false.
                            started = true
                            // The adapter comes from the helper, not from
                            // BluetoothAdapter.getDefaultAdapter, and it must be non-null and
                            // enabled to go on.
                            val adapter = helper.bluetoothAdapter
                            
                            if (adapter != null && adapter.isEnabled) {
                                // Verificar se já está rodando
                                if (helper.isRunning && helper.serverSocket != null) {
                                    // The server counts as running only when isRunning is true and
                                    // serverSocket is non-null. In that case no new socket is
                                    // opened and the reply is true.
                                    Log.i("BTClassic", "ℹ️ [BTClassic] Servidor já está rodando")
                                } else {
                                    try {
                                        // Iniciar servidor Bluetooth Classic e AGUARDAR SDP registrar
                                        Log.i("BTClassic", "🔵 [BTClassic] ══════════════════════════════════")
                                        Log.i("BTClassic", "🔵 [BTClassic] INICIANDO SERVIDOR RFCOMM")
                                        Log.i("BTClassic", "🔵 [BTClassic] ══════════════════════════════════")
                                        
                                        // Opens a listening RFCOMM socket and registers an SDP
                                        // record under BitChatMesh with the SPP UUID. From here
                                        // until isRunning is set, serverSocket is non-null while
                                        // isRunning is still false.
                                        helper.serverSocket = adapter.listenUsingRfcommWithServiceRecord(
                                            "BitChatMesh",
                                            ClassicConnectionManager.SPP_UUID
                                        )
                                        
                                        Log.i("BTClassic", "✅ [BTClassic] Servidor Bluetooth Classic INICIADO COM SUCESSO!")
                                        Log.i("BTClassic", "   📡 Service Name: BitChatMesh")
                                        Log.i("BTClassic", "   🔑 UUID: ${ClassicConnectionManager.SPP_UUID}")
                                        Log.i("BTClassic", "   🎧 ServerSocket: ${if (helper.serverSocket != null) "ATIVO" else "NULL"}")
                                        Log.i("BTClassic", "   🔊 Aguardando conexões entrantes...")
                                        Log.i("BTClassic", "   💡 Clientes podem se conectar agora!")
                                        
                                        // Iniciar loop de accept em background
                                        helper.acceptJob = helper.scope.launch {
                                            // The accept job runs in helper.scope, and its handle,
                                            // kept in acceptJob, is what stopServer cancels.
                                            helper.acceptLoop()
                                        }
                                        
                                        Log.i("BTClassic", "✅ [BTClassic] Accept loop iniciado em background")
                                        
                                        // ⏳ CRÍTICO: Aguardar SDP terminar de registrar o serviço
                                        // Sem essa pausa, clientes tentando conectar imediatamente causam SDP_CFG_FAILED
                                        Log.i("BTClassic", "⏳ [BTClassic] Aguardando 1500ms para SDP registrar serviço...")
                                        // Thread.sleep blocks only serverStarts, so the reply
                                        // waits at least 1.5 s and a second startServer waits for
                                        // this one, while other channel calls are answered.
                                        // isRunning is set only after the pause, so
                                        // isServerRunning reports false for that whole window.
                                        Thread.sleep(1500)
                                        Log.i("BTClassic", "✅ [BTClassic] SDP deve estar 100% registrado agora")
                                        Log.i("BTClassic", "📢 [BTClassic] SERVIDOR ESTÁ PRONTO - pode conectar sem SDP_CFG_FAILED!")
                                        
                                        // Reached only if listening and launching the job did not
                                        // throw. On an exception isRunning keeps its old value and
                                        // the reply is false.
                                        helper.isRunning = true
                                        
                                        Log.i("BTClassic", "🔵 [BTClassic] ══════════════════════════════════")
                                        Log.i("BTClassic", "✅ [BTClassic] SERVIDOR PRONTO PARA ACEITAR CONEXÕES")
                                        Log.i("BTClassic", "🔵 [BTClassic] ══════════════════════════════════")
                                    } catch (e: Exception) {
                                        Log.e("BTClassic", "❌ [BTClassic] ERRO CRÍTICO ao iniciar servidor: ${e.message}")
                                        Log.e("BTClassic", "   Stack: ${e.stackTraceToString()}")
                                        started = false
                                    }
                                }
                            } else {
                                // A null adapter and Bluetooth switched off are handled alike, and
                                // both answer false.
                                Log.e("BTClassic", "❌ Bluetooth adapter não disponível")
                                started = false
                            }
                        }
                        // Flutter requires Result to be answered on the platform thread, hence the
                        // switch to Main after the work on serverStarts.
                        withContext(Dispatchers.Main) { result.success(started) }
                    }
                    
                    "stopServer" -> {
                        activity.logMessage("🛑 [BTClassic] Flutter solicitou parada do servidor")
                        val helper = activity.helper
                        if (helper != null) {
                            // The accept job is cancelled and cleared before StopServerAction runs on
                            // IO. The reply below is sent without waiting for the close to finish.
                            helper.acceptJob?.cancel()
                            // The accept job is cancelled before the IO close runs. Clearing
                            // acceptJob means a later stop finds no job to cancel.
                            helper.acceptJob = null
                            // StopServerAction is launched in helper.scope on IO and invoked with
                            // that coroutine's scope as its argument.
                            helper.scope.launch(Dispatchers.IO) {
                                StopServerAction(helper)(this)
                            }
                        }
                        // Answers null whether or not a helper existed, and whether or not the
                        // close has finished.
                        result.success(null)
                    }
                    
                    "isServerRunning" -> {
                        // Defaults to false when there is no helper. Otherwise it needs both
                        // isRunning and a non-null serverSocket, the same check startServer makes.
                        var isRunning = false
                        val helper = activity.helper
                        if (helper != null) {
                            isRunning = helper.isRunning && helper.serverSocket != null
                        }
                        activity.logMessage("🔍 [BTClassic] Verificando status do servidor: ${if (isRunning) "ATIVO" else "INATIVO"}")
                        result.success(isRunning)
                    }
                    
                    "connectToDevice" -> {
                        // Only null is rejected here; an empty string is passed on to
                        // connectIfNeededJob.
                        val address = call.argument<String>("address")
                        if (address != null) {
                            activity.logMessage("🔌 [BTClassic] Flutter solicitou conexão a $address")
                            // connectIfNeededJob answers on the platform thread, and false when
                            // there is no helper at run time.
                            GlobalScope.launch(Dispatchers.IO) {
                                activity.connectIfNeededJob(address, result)
                            }
                        } else {
                            result.error("INVALID_ARGS", "Address é obrigatório", null)
                        }
                    }
                    
                    "sendData" -> {
                        val address = call.argument<String>("address")
                        // Both address and data must be present. data arrives as a ByteArray, and
                        // an empty array passes this check.
                        val data = call.argument<ByteArray>("data")
                        if (address != null && data != null) {
                            activity.logMessage("📤 [BTClassic] Flutter solicitou envio de ${data.size} bytes para $address")
                            // Same reply rule as connectToDevice: the write runs on IO and
                            // writeDataJob answers on Main; a null helper reports false.
                            GlobalScope.launch(Dispatchers.IO) {
                                activity.writeDataJob(address, data, result)
                            }
                        } else {
                            result.error("INVALID_ARGS", "Address e data são obrigatórios", null)
                        }
                    }
                    
                    "getConnectedDevices" -> {
                        val helper = activity.helper
                        // The keys of helper.activeConnections are the addresses reported; with no
                        // helper the list is empty.
                        val devices = if (helper != null) helper.activeConnections.keys.toList() else emptyList()
                        // toList copies the addresses into a new list before it is sent.
                        result.success(devices)
                    }
                    
                    "isConnected" -> {
                        val address = call.argument<String>("address")
                        if (address != null) {
                            val helper = activity.helper
                            // A device counts as connected only while its address is a key in
                            // helper.activeConnections.
                            val connected = if (helper != null) helper.activeConnections.containsKey(address) else false
                            result.success(connected)
                        } else {
                            result.error("INVALID_ARGS", "Address é obrigatório", null)
                        }
                    }
                    
                    "disconnect" -> {
                        val address = call.argument<String>("address")
                        if (address != null) {
                            activity.logMessage("🔌 [BTClassic] Flutter solicitou desconexão de $address")
                            val helper = activity.helper
                            // With no helper nothing is closed, yet the reply is success(null),
                            // the same as after a close.
                            helper?.closeConnection(address)
                            result.success(null)
                        } else {
                            result.error("INVALID_ARGS", "Address é obrigatório", null)
                        }
                    }
                    
                    "getPairedDevices" -> {
                        try {
                            // getDefaultAdapter returns null on a device without Bluetooth, and
                            // the empty-set fallback then answers an empty list.
                            val btAdapter = BluetoothAdapter.getDefaultAdapter()
                            // On newer Android, reading bondedDevices without the Bluetooth
                            // connect permission throws SecurityException, which the catch turns
                            // into an ERROR reply.
                            val paired = btAdapter?.bondedDevices ?: emptySet()
                            // Each bonded device becomes a map of address and name, with Unknown
                            // when the name is null.
                            val pairedList = paired.map { device ->
                                mapOf(
                                    "address" to device.address,
                                    "name" to (device.name ?: "Unknown")
                                )
                            }
                            activity.logMessage("📱 [BTClassic] Dispositivos pareados: ${pairedList.size}")
                            result.success(pairedList)
                        } catch (e: Exception) {
                            activity.logMessage("❌ [BTClassic] Erro ao obter pareados: ${e.message}")
                            result.error("ERROR", e.message, null)
                        }
                    }
                    
                    else -> result.notImplemented()
                }
            }
        }
    }
}
