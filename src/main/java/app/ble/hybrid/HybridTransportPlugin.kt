/*
 * Bridges a Flutter MethodChannel to Android BLE advertising and scanning, while Wi-Fi Direct is
 * only set up and the other transport methods answer true without doing work. onAttachedToEngine
 * must run first: it creates the channel and fetches the advertiser, scanner and P2P manager,
 * which the handlers check for null. onMethodCall dispatches by method name. Advertising and
 * scanning each reuse one callback object, so later stop calls can name the operation started
 * earlier. The advertising flag records a requested start, which lets an update stop before it
 * restarts.
 */
package app.ble.hybrid

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.net.wifi.p2p.WifiP2pManager
import android.os.ParcelUuid
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import scan.BleScanCallback
import java.util.UUID

/**
 * Plugin Flutter para transportes Hybrid (BLE + Wi-Fi Direct + Hotspot)
 */
class HybridTransportPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine and read by BleScanReportJob to send scan reports; reading it
     * before attach throws UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    private lateinit var context: Context
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Fetched once at attach; the platform returns null here when Bluetooth is off or the feature
     * is unsupported, and the value is not refreshed later.
     */
    private var advertiser: BluetoothLeAdvertiser? = null
    private var scanner: BluetoothLeScanner? = null
    /**
     * True once a start was handed to the advertiser and false after a stop; a failure reported to
     * onStartFailure is only logged and leaves it true.
     */
    private var advertising = false

    private var wifiP2pManager: WifiP2pManager? = null


    /**
     * The platform matches stopAdvertising and stopScan to the callback given at start, so these
     * single instances must not be replaced while an operation runs.
     */
    private val advertiseCallback = BleAdvertiseCallback()
    private val scanCallback = BleScanCallback(this, 1)

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope is cancelled on
     * detach.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        // Used for the advertised service UUID, the scan-response service data and the scan
        // filter, so advertiser and scanner must share this value to find each other.
        val SERVICE_UUID: UUID = UUID.fromString("00001234-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Inicia advertising BLE.
     *
     * advertisingData vai como ManufacturerData 0x4C e scanResponseData como
     * ServiceData do SERVICE_UUID no scan response.
     */
    fun startBleAdvertising(call: MethodCall, result: MethodChannel.Result) {
        try {
            val advertisingData = call.argument<ByteArray>("advertisingData")
            val scanResponseData = call.argument<ByteArray>("scanResponseData")
            // A missing txPowerLevel means high, while an unknown string such as "max" falls to
            // ULTRA_LOW.
            val txPowerLevelStr = call.argument<String>("txPowerLevel") ?: "high"
            val connectable = call.argument<Boolean>("connectable") ?: false

            if (advertiser == null) {
                result.error("BLE_NOT_AVAILABLE", "BLE Advertiser não disponível", null)
                return
            }

            val txPowerLevel = when (txPowerLevelStr) {
                "low" -> AdvertiseSettings.ADVERTISE_TX_POWER_LOW
                "medium" -> AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM
                "high" -> AdvertiseSettings.ADVERTISE_TX_POWER_HIGH
                else -> AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW
            }

            // A timeout of 0 means no time limit, so advertising runs until it is stopped;
            // low-latency mode advertises most often.
            val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(txPowerLevel)
                .setConnectable(connectable)
                .setTimeout(0)
                .build()

            // The legacy packet holds 31 bytes, which the service UUID, TX power and manufacturer
            // data share; a payload that is too big reaches onStartFailure as DATA_TOO_LARGE.
            val dataBuilder = AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(true)
                .addServiceUuid(ParcelUuid(SERVICE_UUID))
            if (advertisingData != null) {
                dataBuilder.addManufacturerData(0x4C, advertisingData)
            }

            val advData = dataBuilder.build()
            // A null scan response makes the advertiser send none.
            val scanResponse = if (scanResponseData != null) {
                AdvertiseData.Builder()
                    .addServiceData(ParcelUuid(SERVICE_UUID), scanResponseData)
                    .build()
            } else {
                null
            }
            // The outcome arrives later on advertiseCallback, so success(true) below only means
            // the request was made.
            advertiser?.startAdvertising(settings, advData, scanResponse, advertiseCallback)
            advertising = true
            Log.d("HybridTransport", "✅ [BLE] Advertising iniciado (non-connectable, ZERO GATT!)")
            result.success(true)
        } catch (e: Exception) {
            Log.e("HybridTransport", "❌ [BLE] Erro ao iniciar advertising: ${e.message}")
            result.error("BLE_ERROR", e.message, null)
        }
    }

    /**
     * Para advertising BLE
     */
    fun stopBleAdvertising(result: MethodChannel.Result) {
        try {
            // With a null advertiser the stop is skipped, yet the call still replies true.
            advertiser?.stopAdvertising(advertiseCallback)

            advertising = false

            Log.d("HybridTransport", "✅ [BLE] Advertising parado")
            result.success(true)
        } catch (e: Exception) {
            result.error("BLE_ERROR", e.message, null)
        }
    }

    /**
     * Para scanning BLE
     */
    fun stopBleScanning(result: MethodChannel.Result) {
        try {
            // Uses the same callback as startScan; with no scan running or a null scanner it still
            // replies true.
            scanner?.stopScan(scanCallback)

            Log.d("HybridTransport", "✅ [BLE] Scanning parado")
            result.success(true)
        } catch (e: Exception) {
            result.error("BLE_ERROR", e.message, null)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one the Dart side uses.
        channel = MethodChannel(binding.binaryMessenger, "com.example/hybrid_transport")
        channel.setMethodCallHandler(this)
        context = binding.applicationContext

        // Inicializar BLE
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        advertiser = bluetoothAdapter?.bluetoothLeAdvertiser
        scanner = bluetoothAdapter?.bluetoothLeScanner

        // Inicializar Wi-Fi Direct
        wifiP2pManager = context.getSystemService(Context.WIFI_P2P_SERVICE) as? WifiP2pManager
        // The main looper receives the manager's callbacks; the returned channel is not stored.
        wifiP2pManager?.initialize(context, context.mainLooper, null)

        // Wi-Fi Hotspot
        context.applicationContext.getSystemService(Context.WIFI_SERVICE)

        Log.d("HybridTransport", "✅ Todos os componentes inicializados")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is removed first so that no new call arrives during teardown.
        channel.setMethodCallHandler(null)
        scope.cancel()
        
        // Parar advertising e scanning antes de desconectar
        try {
            advertiser?.stopAdvertising(advertiseCallback)

            advertising = false
            Log.d("HybridTransport", "✅ [BLE] Advertising parado")
            // A scan that Flutter left running stops too, releasing scanCallback.
            scanner?.stopScan(scanCallback)
        } catch (e: Exception) {
            // Errors are dropped so detach always completes.
            e.message
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "discoverNearbyPeers" -> {
                // Returns an empty list without searching.
                result.success(emptyList<Map<String, Any>>())
            }
            "startBLEScanning" -> {
                try {
                    val scanModeStr = call.argument<String>("scanMode") ?: "lowLatency"
                    // A missing reportDelay is 0, which delivers each result as soon as it is
                    // found.
                    val reportDelayMs = call.argument<Int>("reportDelay") ?: 0

                    if (scanner == null) {
                        result.error("BLE_NOT_AVAILABLE", "BLE Scanner não disponível", null)
                        return
                    }

                    // An unknown string falls to OPPORTUNISTIC, which only gets results from scans
                    // that other apps run.
                    val scanMode = when (scanModeStr) {
                        "lowPower" -> ScanSettings.SCAN_MODE_LOW_POWER
                        "balanced" -> ScanSettings.SCAN_MODE_BALANCED
                        "lowLatency" -> ScanSettings.SCAN_MODE_LOW_LATENCY
                        else -> ScanSettings.SCAN_MODE_OPPORTUNISTIC
                    }

                    val settings = ScanSettings.Builder()
                        .setScanMode(scanMode)
                        .setReportDelay(reportDelayMs.toLong())
                        .build()

                    // Only advertisers listing SERVICE_UUID pass the filter, as the packet built
                    // in startBleAdvertising does.
                    val filter = ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid(SERVICE_UUID))
                        .build()

                    // Starting twice with the same callback is refused through scanCallback's
                    // failure method, while this call still replies true.
                    scanner?.startScan(listOf(filter), settings, scanCallback)

                    Log.d("HybridTransport", "✅ [BLE] Scanning iniciado")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("HybridTransport", "❌ [BLE] Erro ao iniciar scanning: ${e.message}")
                    result.error("BLE_ERROR", e.message, null)
                }
            }
            "stopBLEScanning" -> {
                stopBleScanning(result)
            }
            "startBLEAdvertising" -> {
                startBleAdvertising(call, result)
            }
            "updateBLEAdvertising" -> {
                try {
                    // Stops only when a start was recorded, because a second start with the same
                    // callback would be refused as ALREADY_STARTED.
                    if (advertising) {
                        advertiser?.stopAdvertising(advertiseCallback)
                    }
                    // startBleAdvertising catches its own errors and replies itself, so this catch
                    // only covers stopAdvertising.
                    startBleAdvertising(call, result)
                } catch (e: Exception) {
                    result.error("BLE_ERROR", e.message, null)
                }
            }
            "stopBLEAdvertising" -> {
                stopBleAdvertising(result)
            }
            "sendViaWiFiDirect" -> {
                // Replies true without sending anything.
                result.success(true)
            }
            "initializeWiFiDirect" -> {
                try {
                    // Only checks that the manager exists, since initialize already ran at attach.
                    if (wifiP2pManager == null) {
                        result.error("WIFI_DIRECT_NOT_AVAILABLE", "Wi-Fi Direct não disponível", null)
                        return
                    }

                    Log.d("HybridTransport", "✅ [WIFI_DIRECT] Inicializado")
                    result.success(true)
                } catch (e: Exception) {
                    result.error("WIFI_DIRECT_ERROR", e.message, null)
                }
            }
            "connectWiFiDirectPeer" -> {
                // Replies true without connecting.
                result.success(true)
            }
            "sendViaHotspot" -> {
                result.success(true)
            }
            "initializeWiFiHotspot" -> {
                // Replies true without setting anything up.
                result.success(true)
            }
            "pingPeer" -> {
                result.success(true)
            }
            "stopAllTransports" -> {
                // Both stops reply into this, so the call gets one reply: the first error, else true.
                var failure: (() -> Unit)? = null
                // Collects replies from both stops instead of letting each one answer the Flutter
                // call.
                val stops = object : MethodChannel.Result {
                    override fun success(result: Any?) {}
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        if (failure == null) failure = { result.error(errorCode, errorMessage, errorDetails) }
                    }
                    override fun notImplemented() {}
                }
                // Both stops run even if the first fails, with advertising stopped before
                // scanning.
                stopBleAdvertising(stops)
                stopBleScanning(stops)
                // invoke() returns Unit, which is not null, so success runs only when no error was
                // stored.
                failure?.invoke() ?: result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
