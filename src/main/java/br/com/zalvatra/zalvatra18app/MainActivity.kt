/*
 * Hosts the Flutter UI and connects it to Android's Bluetooth, Wi-Fi Direct, GATT server and
 * account-picker features through method channels. configureFlutterEngine registers the
 * window-security and device-identity channels at once. It waits for the first rendered frame
 * before creating the Bluetooth, Classic, Wi-Fi Direct and mesh channels, several of which hand
 * calls to BluetoothMethodHandler instances built around this activity. The activity keeps the
 * shared radio state (adapter, LE scanner, GATT server, broadcast receivers, scan list) in fields
 * that its own functions and those handlers read and replace. onActivityResult answers the call
 * SignupPrefillPlugin left pending, and onDestroy unregisters receivers and closes the GATT
 * server.
 */
package br.com.zalvatra.zalvatra18app

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.bluetooth.SignupPrefillPlugin
import app.bluetooth2.BluetoothMethodHandler
import app.bluetooth2.GattServerCallback
import app.bluetooth2.PeerDiscoveryListener
import app.bluetooth2.WifiPeerReceiver
import app.pairing.PairingReceiver
import app.scan.DeviceScanCallback
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

class MainActivity : FlutterFragmentActivity() {
    private val MESH_CHANNEL = "zalvatra18/mesh"  // Deve corresponder ao canal do Flutter
    private val BLUETOOTH_CHANNEL = "zalvatra18/bluetooth"
    /**
     * Stays null until the first Flutter frame is displayed, because the mesh channel is only
     * created inside onFlutterUiDisplayed.
     */
    var meshMethodChannel: MethodChannel? = null
    private var bluetoothMethodChannel: MethodChannel? = null
    private val BLUETOOTH_CLASSIC_CHANNEL = "zalvatra18/bluetooth_classic"
    /**
     * Both stay null until refreshBluetoothAdapter runs (startGattServer can also set the
     * adapter). discoverBleDevices and startBluetoothDiscovery use the stored values without
     * refreshing them, so while they are null those functions return an empty list.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothLeScanner: android.bluetooth.le.BluetoothLeScanner? = null

    // Lista preenchida durante a varredura BLE
    var scanResults = ArrayList<Map<String, Any>>()
    /**
     * The same callback instance is passed to startScan and stopScan, so the stop call ends the
     * scan that was started. discoverBleDevices adds nothing to its list itself; the list it
     * returns is the one scanResults points to during the scan.
     */
    private val scanCallback = DeviceScanCallback(this, 2)
    
    /**
     * Created when the Classic channel is registered and replaced on every "connect" call, so
     * sendText and disconnect always go to the manager built by the latest connect.
     */
    var helper: app.bluetooth.ClassicConnectionManager? = null
    private var wifiManager: WifiManager? = null
    /**
     * At most one server is kept: startGattServer closes the previous one before opening another,
     * and onDestroy closes it and sets this to null.
     */
    var gattServer: android.bluetooth.BluetoothGattServer? = null
    private var bluetoothManager: BluetoothManager? = null
    /**
     * Registered lazily the first time createBond starts a pairing, and registered only once per
     * activity instance; onDestroy unregisters it.
     */
    private var pairingReceiver: PairingReceiver? = null
    /**
     * Holds the receiver of the latest Wi-Fi Direct scan, so the previous one can be unregistered
     * before a new one is registered.
     */
    private var wifiPeerReceiver: WifiPeerReceiver? = null
    private var busy = false
    /**
     * Kept so onActivityResult can reach the Result that the account picker left pending. It is
     * cleared in onDestroy.
     */
    private var deviceIdentityHandler: app.bluetooth.SignupPrefillPlugin? = null

    /**
     * Plugins and the two immediate channels are set up here. The remaining channels are created
     * in the first-frame listener, so Dart calls on those names before the first frame find no
     * handler.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Register all plugins
        io.flutter.plugins.GeneratedPluginRegistrant.registerWith(flutterEngine)
        // Added to the engine's plugin registry by hand, in addition to the generated registrant
        // above, so it receives the engine's plugin lifecycle callbacks.
        flutterEngine.plugins.add(app.ble.hybrid.HybridTransportPlugin())
        
        // Window security plugin
        val windowSecurityChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "zalvatra18/window_security"
        )
        
        // Lets Dart toggle FLAG_SECURE at runtime. onCreate already sets the flag in
        // non-debuggable builds, and "clearSecureFlag" can lift it again.
        windowSecurityChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "setSecureFlag" -> {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                    result.success(null)
                }
                "clearSecureFlag" -> {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    result.success(null)
                }
                else -> {
                    result.notImplemented()
                }
            }
        }

        // Registered before the first frame, unlike the channels in the listener below.
        val identityChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "zalvatra18/device_identity"
        )
        // The same instance serves the channel and is stored in deviceIdentityHandler, so the
        // result it leaves pending can be answered from onActivityResult.
        val identityHandler = app.bluetooth.SignupPrefillPlugin(this)
        deviceIdentityHandler = identityHandler
        identityChannel.setMethodCallHandler(identityHandler)
        
        // Aguardar até a primeira renderização de frame Flutter estar pronta
        // antes de configurar method channels e iniciar serviços nativos
        val renderer = flutterEngine.renderer
        renderer.addIsDisplayingFlutterUiListener(
            object : io.flutter.embedding.engine.renderer.FlutterUiDisplayListener {
                override fun onFlutterUiNoLongerDisplayed() {
                    // UI não está mais sendo exibida - não fazer nada
                }

                // Every channel created here is built from the engine's binary messenger. Channels
                // that have the same name as an earlier one replace its handler.
                override fun onFlutterUiDisplayed() {
                    // Primeira renderização concluída - agora é seguro configurar channels
                    logMessage("✅ Flutter engine primeira frame renderizado - iniciando method channels")
                    
                    // Three BluetoothMethodHandler instances are made with the numbers 1, 2 and 3,
                    // one for each channel. Each receives this activity so it can call back into
                    // its public functions and fields.
                    bluetoothMethodChannel = MethodChannel(
                        flutterEngine.dartExecutor.binaryMessenger,
                        BLUETOOTH_CHANNEL
                    ).apply { setMethodCallHandler(BluetoothMethodHandler(this@MainActivity, 1)) }
                    logMessage("✅ Bluetooth method channel configurado")

                    // Bluetooth Classic channel
                    val bluetoothClassicChannel = MethodChannel(
                        flutterEngine.dartExecutor.binaryMessenger,
                        BLUETOOTH_CLASSIC_CHANNEL
                    )
                    // The RFCOMM server's methods are served by BluetoothMethodHandler, whose
                    // startServer needs a manager to exist.
                    val classicServer = BluetoothMethodHandler(this@MainActivity, 3)
                    // Read once when the channel is registered and captured by the handler below;
                    // it may be null, and every ClassicConnectionManager built here receives that
                    // same value.
                    val classicAdapter = (getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                    helper = app.bluetooth.ClassicConnectionManager(classicAdapter, bluetoothClassicChannel)
                    bluetoothClassicChannel.setMethodCallHandler { call, result ->
                        when (call.method) {
                            "connect" -> {
                                val macAddress = call.argument<String>("macAddress")
                                // If Dart omits "timeout", 5 is passed to connect; its unit is set
                                // by ClassicConnectionManager.
                                val timeout = call.argument<Int>("timeout") ?: 5

                                if (macAddress.isNullOrEmpty()) {
                                    result.success(false)
                                    return@setMethodCallHandler
                                }

                                try {
                                    // A fresh manager replaces helper before each attempt. Any
                                    // state held by the previous manager is no longer reachable
                                    // through helper.
                                    helper = app.bluetooth.ClassicConnectionManager(classicAdapter, bluetoothClassicChannel)
                                    val connected = helper?.connect(macAddress, timeout)
                                    // Success is judged only by the result being non-null. A
                                    // non-null value of any kind therefore reports true to Dart,
                                    // and exceptions report false instead of an error.
                                    if (connected != null) {
                                        logMessage("✅ Classic BT connected to $macAddress")
                                        result.success(true)
                                    } else {
                                        logMessage("⚠️ Classic BT connect returned null for $macAddress")
                                        result.success(false)
                                    }
                                } catch (e: Exception) {
                                    logMessage("❌ Classic BT connect error: ${e.message}")
                                    result.success(false)
                                }
                            }
                            "getPairedDevices" -> {
                                // An empty list comes back both when Bluetooth is off and when
                                // nothing is bonded.
                                val devices = getPairedDevices()
                                result.success(devices)
                            }
                            "connectPairedDevice" -> {
                                val address = call.argument<String>("address")
                                if (address.isNullOrEmpty()) {
                                    result.success(false)
                                    return@setMethodCallHandler
                                }
                                // The function only checks the bond list and reads device
                                // information; no socket is opened here.
                                val connected = connectPairedDevice(address)
                                result.success(connected)
                            }
                            "requestPairing" -> {
                                val address = call.argument<String>("address")
                                val name = call.argument<String>("name")
                                if (address.isNullOrEmpty() || name.isNullOrEmpty()) {
                                    result.success(false)
                                    return@setMethodCallHandler
                                }
                                // True can mean either that the device is already bonded or that
                                // the system pairing dialog was started.
                                val pairingResult = requestPairing(address, name)
                                result.success(pairingResult)
                            }
                            "startServer" -> {
                                // Passed through unchanged, so the argument names are whatever
                                // BluetoothMethodHandler expects.
                                classicServer.onMethodCall(call, result)
                            }
                            "stop" -> {
                                // Dart's "stop" is renamed to "stopServer" for the handler, and
                                // its arguments are kept.
                                classicServer.onMethodCall(MethodCall("stopServer", call.arguments), result)
                            }
                            "sendText" -> {
                                val text = call.argument<String>("text")
                                if (text.isNullOrEmpty()) {
                                    result.success(false)
                                    return@setMethodCallHandler
                                }
                                // Before the first connect there is no connected address, so
                                // sendText answers false and disconnect does nothing.
                                val sent = helper?.sendText(text) ?: false
                                // A missing helper or an empty text both answer false.
                                result.success(sent)
                            }
                            "disconnect" -> {
                                // With an address, the server's connection to it is closed.
                                if (call.argument<String>("address") != null) {
                                    // The call keeps its original name and arguments, so the
                                    // handler receives "disconnect" together with the address.
                                    classicServer.onMethodCall(call, result)
                                    return@setMethodCallHandler
                                }
                                // Without an address, only the client connection held by helper is
                                // closed.
                                helper?.disconnect()
                                result.success(null)
                            }
                            else -> {
                                // The server's other methods; unknown ones answer notImplemented.
                                classicServer.onMethodCall(call, result)
                            }
                        }
                    }
                    logMessage("✅ Bluetooth Classic channel registered")

                    // Wi-Fi Direct channel - apenas descoberta via platform channels
                    val wifiDirectChannel = MethodChannel(
                        flutterEngine.dartExecutor.binaryMessenger,
                        "zalvatra18/wifi_direct"
                    )
                    wifiDirectChannel.setMethodCallHandler { call, result ->
                        when (call.method) {
                            "discoverPeers" -> {
                                try {
                                    // A new client is built for each call. An exception gives an
                                    // empty list, not an error, so Dart cannot tell a failure
                                    // apart from finding no peers.
                                    val client = app.wifi.WiFiDirectClient(this@MainActivity)
                                    val peers = client.discoverPeers(3)
                                    logMessage("✅ WiFi Direct discovery via WiFiDirectClient: ${peers.size} peers")
                                    result.success(peers)
                                } catch (e: Exception) {
                                    logMessage("❌ WiFi Direct discovery failed: ${e.message}")
                                    result.success(emptyList<Map<String, Any>>())
                                }
                            }
                            "connectToPeer" -> {
                                try {
                                    // Answers true straight away; no connection to a peer is made
                                    // in this handler.
                                    logMessage("✅ Connect request recebido (será tratado em discovery)")
                                    result.success(true)
                                } catch (e: Exception) {
                                    logMessage("❌ Connect failed: ${e.message}")
                                    result.success(false)
                                }
                            }
                            "stopAllServices" -> {
                                // Both stop methods are acknowledged with null and change no
                                // native state here.
                                result.success(null)
                            }
                            "disconnectAndStop" -> {
                                result.success(null)
                            }
                            else -> {
                                result.notImplemented()
                            }
                        }
                    }
                    logMessage("✅ Wi-Fi Direct channel registered (discovery + connection)")
                    
                    // Created last in the listener. Once it exists, meshMethodChannel is no longer
                    // null.
                    meshMethodChannel = MethodChannel(
                        flutterEngine.dartExecutor.binaryMessenger,
                        MESH_CHANNEL
                    ).apply { setMethodCallHandler(BluetoothMethodHandler(this@MainActivity, 2)) }
                    logMessage("✅ MESH_CHANNEL registrado (descoberta, pareamento e eventos GATT)")
                }
            }
        )
    }

    /**
     * Starts Wi-Fi Direct discovery and returns a list that is empty at that moment. The only
     * other result is an empty list, returned when Wi-Fi is off, the P2P channel is null or an
     * exception is thrown.
     */
    fun scanWifiDirectPeers(): ArrayList<Map<String, Any>> {
        val peers = ArrayList<Map<String, Any>>()
        try {
            // Caching the manager lets ensureConnectivity reuse it without looking it up again.
            val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            wifiManager = wm
            if (wm.isWifiEnabled) {
                val p2pManager = getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager
                // Passing null as the channel listener means no notice is received if the
                // framework later drops the channel.
                val channel = p2pManager.initialize(this, mainLooper, null)
                // Start discovery (non-blocking)
                if (channel != null) {
                    // The listener only reports whether discovery started; peers arrive through
                    // the peer-changed broadcast registered below.
                    p2pManager.discoverPeers(channel, PeerDiscoveryListener())
                    // Receiver collects peers as they arrive; caller reads the returned list
                    val filter = IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                    @Suppress("UNCHECKED_CAST")
                    val recv = WifiPeerReceiver(p2pManager, channel, peers as ArrayList<Any>)
                    // The previous scan's receiver is replaced, so one stays registered.
                    wifiPeerReceiver?.let { unregisterReceiver(it) }
                    wifiPeerReceiver = recv
                    registerReceiver(recv, filter)
                    // The list is empty when returned. WifiPeerReceiver fills this same list on
                    // later peer-changed broadcasts, until the next scan, so callers must read it
                    // again after discovery has run.
                    return peers
                }
            }
            // Reached when Wi-Fi is disabled or initialize returned null; no receiver is touched
            // in that case.
            return peers
        } catch (e: Exception) {
            e.printStackTrace()
            return peers
        }
    }

    // Varredura BLE sem filtros durante 5 segundos
    fun discoverBleDevices(): ArrayList<Map<String, Any>> {
        // The calling thread is blocked for about 5000 ms between startScan and stopScan, so the
        // list is returned only after the scan window ends.
        val devices = ArrayList<Map<String, Any>>()
        try {
            // The scanner field is not refreshed here, so callers need refreshBluetoothAdapter to
            // have run first.
            if (bluetoothLeScanner == null) {
                logMessage("❌ BLE Scanner not available")
                return devices
            }
            logMessage("🔍 Starting UNIVERSAL BLE scan (no filters)...")
            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .build()
            // An empty filter list with low-latency mode and a report delay of 0 asks for every
            // advertisement to be delivered one at a time as it is seen.
            val filters = emptyList<ScanFilter>()
            // Pointing scanResults at the local list lets whatever writes through scanResults
            // during the scan fill the list this function returns.
            scanResults = devices
            bluetoothLeScanner?.startScan(filters, settings, scanCallback)
            logMessage("🔵 BLE scan started - discovering ALL devices...")
            try {
                // An interrupt only ends the wait early; the scan is still stopped below and the
                // partial list is returned.
                Thread.sleep(5000L)
            } catch (e: InterruptedException) {
                logMessage("⚠️ BLE scan interrupted")
            }
            bluetoothLeScanner?.stopScan(scanCallback)
            logMessage("🔵 BLE scan stopped. Found ${devices.size} devices")
            return devices
        } catch (e: Exception) {
            logMessage("❌ Error in BLE discovery: ${e.message}")
            e.printStackTrace()
        }
        return devices
    }

    // Combina a varredura BLE com os dispositivos pareados
    fun startBluetoothDiscovery(): ArrayList<Map<String, Any>> {
        // Builds one list: the BLE results come first, then the bonded devices are merged in.
        val devices = ArrayList<Map<String, Any>>()
        try {
            // Uses the stored adapter as it is; refreshBluetoothAdapter is not called here.
            if (bluetoothAdapter?.isEnabled != true) {
                logMessage("❌ Bluetooth not enabled")
                return devices
            }
            logMessage("🔍 Scanning for ALL Bluetooth devices (universal discovery)...")
            logMessage("🔍 Starting universal BLE scan...")
            val bleDevices = discoverBleDevices()
            devices.addAll(bleDevices)
            logMessage("📡 BLE scan found ${bleDevices.size} devices")

            // A null adapter or a null bond set gives an empty set, so the loop simply does
            // nothing.
            val bondedDevices = bluetoothAdapter?.bondedDevices ?: emptySet()
            logMessage("📱 Also checking ${bondedDevices.size} bonded devices")

            for (device in bondedDevices) {
                try {
                    val name = device.name ?: ""
                    val address = device.address ?: ""
                    logMessage("📱 Checking bonded device: $name ($address)")
                    // Bonded devices with no name or no address are skipped, not listed with
                    // placeholders.
                    if (name.isNotEmpty() && address.isNotEmpty()) {
                        // The signal strength is estimated from the device name, not measured; for
                        // example an unmatched name gets -60, which rssiToDistance turns into
                        // about 1.12 m.
                        val rssi = estimateRssiByName(device)
                        val distance = rssiToDistance(rssi)
                        val deviceMap = mapOf(
                            "deviceId" to "BT:$address",
                            "deviceName" to name,
                            "phone" to "Unknown",
                            "signalStrength" to rssi,
                            "distance" to distance,
                            "isOnline" to true,
                            "hasApp" to false,
                            "meshEnabled" to false,
                            "isBonded" to true
                        )
                        // Entries are matched on deviceId, which is "BT:" plus the address. A
                        // bonded entry replaces any earlier entry with the same id, and otherwise
                        // it is appended.
                        val index = devices.indexOfFirst { it["deviceId"] == deviceMap["deviceId"] }
                        if (index >= 0) {
                            devices[index] = deviceMap
                            logMessage("🔄 Updated bonded device: $name")
                        } else {
                            devices.add(deviceMap)
                            logMessage("✅ Added bonded device: $name (${distance}m)")
                        }
                    }
                } catch (e: Exception) {
                    logMessage("❌ Error checking bonded device: ${e.message}")
                }
            }
            logMessage("📡 Total devices discovered: ${devices.size} (BLE + Bonded)")
            return devices
        } catch (e: Exception) {
            logMessage("❌ Error in Bluetooth discovery: ${e.message}")
            e.printStackTrace()
        }
        return devices
    }

    // Garante Wi-Fi ativo; caso contrário abre o painel de conectividade para o usuário
    fun ensureConnectivity(): Boolean {
        // Returns true both when Wi-Fi is already on and after opening the panel for the user. It
        // returns false only when an exception was thrown, and in that case the panel is opened as
        // well.
        try {
            if (wifiManager == null) {
                wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            }
            if (wifiManager?.isWifiEnabled == true) {
                return true
            }
            logMessage("ℹ️ Abrindo painel de conectividade para usuário ativar Wi-Fi/5G")
            // Opening the panel does not wait for the user, so true here does not mean Wi-Fi is
            // now on.
            openConnectivityPanel()
            return true
        } catch (e: SecurityException) {
            logMessage("⚠️ Permissão negada ao ativar Wi-Fi: ${e.message}")
            openConnectivityPanel()
        } catch (e: Exception) {
            logMessage("⚠️ Erro ao garantir conectividade: ${e.message}")
            openConnectivityPanel()
        }
        return false
    }

    // Painel de conectividade, com as configurações de rede sem fio como alternativa
    fun openConnectivityPanel() {
        try {
            // When no activity handles the panel action, startActivity throws and the catch opens
            // the wireless settings screen instead. FLAG_ACTIVITY_NEW_TASK is added to both
            // intents.
            val intent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
    
    /**
     * Every diagnostic in this activity goes through here to logcat under the "MainActivity" tag.
     */
    fun logMessage(msg: String) {
        Log.d("MainActivity", msg)
    }

    /**
     * Distance is 10 raised to (-59 - rssi) / 20, clamped to the range 0.1 to 100. For example -59
     * gives 1.0 m and -79 gives 10 m; -39 gives 0.1 m, and -119 gives 1000, clamped to 100.
     */
    fun rssiToDistance(rssi: Int): Double {
        // An RSSI of 0 returns -1.0 before the clamp, so callers receive a value that is outside
        // 0.1 to 100.
        if (rssi == 0) return -1.0 // Invalid
        val ratio = (-59 - rssi) / 20.0
        val distance = Math.pow(10.0, ratio)
        return max(0.1, min(distance, 100.0))
    }
    
    /**
     * The branches are tested in order and the first match wins. A name containing the first
     * pattern also contains the second pattern's text, so the order decides which value is chosen.
     */
    fun estimateRssiByName(device: BluetoothDevice): Int {
        // Simulação: assume que dispositivos pareados estão próximos (RSSI alto)
        return when {
            device.name?.contains("iPhone", ignoreCase = true) == true -> -42
            device.name?.contains("Phone", ignoreCase = true) == true -> -45
            device.name?.contains("Galaxy", ignoreCase = true) == true -> -48
            device.name?.contains("Pixel", ignoreCase = true) == true -> -50
            device.name?.contains("Xiaomi", ignoreCase = true) == true -> -52
            device.name?.contains("Huawei", ignoreCase = true) == true -> -55
            device.name?.contains("OnePlus", ignoreCase = true) == true -> -47
            device.name?.contains("Motorola", ignoreCase = true) == true -> -49
            else -> -60
        }
    }
    
    // Retorna lista de dispositivos pareados (Bluetooth Clássico)
    fun getPairedDevices(): ArrayList<Map<String, Any>> {
        // Returns one map per bonded device, with its name, address and integer type, in the order
        // the bond set is iterated.
        val devices = ArrayList<Map<String, Any>>()
        
        try {
            // Garantir que o adapter está atualizado
            refreshBluetoothAdapter()
            
            if (bluetoothAdapter?.isEnabled != true) {
                logMessage("❌ Bluetooth não está habilitado")
                return devices
            }
            
            val pairedDevices = bluetoothAdapter?.bondedDevices ?: emptySet()
            
            logMessage("📱 Encontrados ${pairedDevices.size} dispositivos pareados")
            
            pairedDevices.forEach { device ->
                try {
                    // A null name is reported as "Unknown Device"; a failure reading one device
                    // only skips that device.
                    val name = device.name ?: "Unknown Device"
                    val address = device.address ?: ""
                    
                    // Verificar se o dispositivo tem um endereço válido
                    if (address.isNotEmpty()) {
                        // Only devices with a non-empty address get an entry.
                        devices.add(mapOf(
                            "name" to name,
                            "address" to address,
                            "type" to device.type
                        ))
                        logMessage("📱 Dispositivo pareado: $name ($address)")
                    }
                } catch (e: Exception) {
                    logMessage("❌ Erro ao processar dispositivo pareado: ${e.message}")
                }
            }
        } catch (e: Exception) {
            logMessage("❌ Erro ao obter dispositivos pareados: ${e.message}")
            e.printStackTrace()
        }
        
        return devices
    }
    
    // Atualiza o bluetoothAdapter e bluetoothLeScanner
    fun refreshBluetoothAdapter() {
        // From API 31 the adapter is taken from BluetoothManager; older releases use the
        // deprecated static getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        } else {
            @Suppress("DEPRECATION")
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
        // Becomes null whenever the adapter is null, which makes discoverBleDevices return early.
        bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
    }
    
    // Conecta a um dispositivo pareado via Bluetooth Clássico
    fun connectPairedDevice(address: String): Boolean {
        // No connection is opened here. The result is true for any bonded device that matches the
        // address, and false only when Bluetooth is off, no bonded device matches, or the outer
        // block throws.
        return try {
            logMessage("🔗 Tentando conectar a dispositivo pareado: $address")
            
            // Garantir que o adapter está atualizado
            refreshBluetoothAdapter()
            
            if (bluetoothAdapter?.isEnabled != true) {
                logMessage("❌ Bluetooth não está habilitado")
                return false
            }
            
            // Verificar se o dispositivo está pareado
            val pairedDevices = bluetoothAdapter?.bondedDevices ?: emptySet()
            // Addresses are compared without regard to case, so a lower-case MAC from Dart still
            // matches the system's upper-case form.
            val device = pairedDevices.firstOrNull { it.address.equals(address, ignoreCase = true) }
            
            if (device == null) {
                logMessage("⚠️ Dispositivo $address não encontrado na lista de pareados")
                return false
            }
            
            logMessage("✅ Dispositivo encontrado: ${device.name} ($address)")
            
            // Tentar "acordar" o dispositivo apenas obtendo informações, sem criar socket RFCOMM
            try {
                val name = device.name
                val type = device.type
                val bondState = device.bondState
                
                logMessage("📱 Informações do dispositivo:")
                logMessage("   Nome: $name")
                logMessage("   Tipo: $type")
                logMessage("   Estado do pareamento: $bondState")
                
                // Tentar ler UUIDs do dispositivo
                try {
                    // A null UUID array makes the !! throw. The inner catch only logs, so a
                    // missing UUID list does not change the result.
                    val uuids = device.uuids!!
                    if (uuids.isNotEmpty()) {
                        logMessage("✅ Dispositivo tem ${uuids.size} UUID(s) registrado(s)")
                    }
                } catch (e: Exception) {
                    logMessage("ℹ️ Não foi possível obter UUIDs do dispositivo (normal para BLE)")
                }
                
                // O dispositivo conta como acessível se tiver nome ou classe legível
                var deviceAwakened = false
                // The flag set in this block only chooses which log lines are written; the value
                // returned below is true either way.
                try {
                    if (name != null && name.isNotEmpty()) {
                        deviceAwakened = true
                    }
                    try {
                        val deviceClass = device.bluetoothClass
                        if (deviceClass != null) {
                            logMessage("✅ Classe do dispositivo obtida: ${deviceClass.majorDeviceClass}")
                            deviceAwakened = true
                        }
                    } catch (e: Exception) {
                        logMessage("ℹ️ Não foi possível obter classe do dispositivo")
                    }
                } catch (e: Exception) {
                    logMessage("⚠️ Erro ao verificar acessibilidade: ${e.message}")
                }
                
                if (deviceAwakened) {
                    logMessage("✅✅ Dispositivo $address está acessível e foi 'acordado'")
                    logMessage("💡 O FlutterBluePlus deve conseguir encontrá-lo no systemDevices agora")
                } else {
                    logMessage("⚠️ Dispositivo $address pode não estar totalmente acessível")
                    logMessage("💡 Mas ainda assim tentaremos conectar via FlutterBluePlus")
                }
                
                // Retornar true para que o FlutterBluePlus tente conectar
                true
            } catch (e: Exception) {
                logMessage("⚠️ Erro ao processar dispositivo: ${e.message}")
                logMessage("💡 Continuando mesmo assim...")
                // Retornar true para permitir que o FlutterBluePlus tente
                true
            }
        } catch (e: Exception) {
            logMessage("❌ Erro ao conectar dispositivo $address: ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    // Solicita pareamento Bluetooth com um dispositivo
    fun requestPairing(address: String, name: String): Boolean {
        // Returns true without starting a new bond when the address is already bonded (compared
        // without regard to case). Otherwise the result follows createBond, and any exception
        // along the way gives false.
        return try {
            logMessage("🔗 Solicitando pareamento Bluetooth com $name ($address)")
            
            // Garantir que o adapter está atualizado
            refreshBluetoothAdapter()
            
            if (bluetoothAdapter?.isEnabled != true) {
                logMessage("❌ Bluetooth não está habilitado")
                return false
            }
            
            // Verificar se já está pareado
            val pairedDevices = bluetoothAdapter?.bondedDevices ?: emptySet()
            val alreadyPaired = pairedDevices.any { it.address.equals(address, ignoreCase = true) }
            
            if (alreadyPaired) {
                logMessage("ℹ️ Dispositivo $name já está pareado")
                return true
            }
            
            // Tentar obter o dispositivo remoto
            try {
                // getRemoteDevice rejects a malformed address by throwing, which the catch below
                // turns into false.
                val remoteDevice = bluetoothAdapter?.getRemoteDevice(address)
                if (remoteDevice != null) {
                    logMessage("✅ Dispositivo remoto obtido: ${remoteDevice.name}")
                    
                    // Criar o bond (pareamento) exibe o diálogo nativo do Android
                    try {
                        // True from createBond means pairing has started, not that it has
                        // finished; the outcome arrives later as ACTION_BOND_STATE_CHANGED
                        // broadcasts delivered to PairingReceiver.
                        if (remoteDevice.createBond()) {
                            // The receiver is created and registered only once, so later pairing
                            // requests reuse it instead of stacking extra registrations.
                            if (pairingReceiver == null) {
                                pairingReceiver = PairingReceiver(this)
                                registerReceiver(pairingReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                            }
                            logMessage("✅ Pareamento solicitado com sucesso para $name")
                            logMessage("📱 Diálogo nativo de pareamento será exibido automaticamente")
                            logMessage("💡 O usuário verá o diálogo 'Pedido de pareamento Bluetooth' com chave de acesso")
                            true
                        } else {
                            logMessage("⚠️ Falha ao solicitar pareamento para $name")
                            false
                        }
                    } catch (e: Exception) {
                        logMessage("❌ Erro ao chamar createBond(): ${e.message}")
                        e.printStackTrace()
                        false
                    }
                } else {
                    logMessage("❌ Não foi possível obter dispositivo remoto para $address")
                    false
                }
            } catch (e: Exception) {
                logMessage("❌ Erro ao obter dispositivo remoto: ${e.message}")
                e.printStackTrace()
                false
            }
        } catch (e: Exception) {
            logMessage("❌ Erro ao solicitar pareamento: ${e.message}")
            e.printStackTrace()
            false
        }
    }

    // ========== FUNÇÕES DE GATT SERVER ==========
    
    fun startGattServer(serviceUuid: String, characteristicUuid: String, peerId: String): Boolean {
        // characteristicUuid appears only in the log; the four characteristics always use the
        // fixed UUIDs below. Each call closes the previous server and opens a new one.
        return try {
            // The manager is fetched lazily. If it cannot be obtained, the static default adapter
            // is tried only to check that Bluetooth is present and enabled.
            logMessage("📢 Iniciando GATT Server...")
            if (bluetoothManager == null) {
                bluetoothManager = applicationContext.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
            }
            
            if (bluetoothManager == null) {
                // Tentar usar bluetoothAdapter como fallback
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) {
                    logMessage("❌ BluetoothManager e BluetoothAdapter não disponíveis")
                    return false
                }
            }
            
            // Usar bluetoothManager.adapter se disponível, senão bluetoothAdapter
            val adapter = bluetoothManager?.adapter ?: bluetoothAdapter
            // The check uses the manager's adapter when there is one, and otherwise the adapter
            // from the step above.
            if (adapter == null || !adapter.isEnabled) {
                logMessage("❌ Bluetooth não está habilitado")
                return false
            }
            
            // Inicializar callback
            val callback = GattServerCallback(this)
            
            // Criar GATT Server usando bluetoothManager se disponível, caso contrário obter novamente
            val manager = bluetoothManager
            // Closing first keeps at most one open server, so repeated calls do not leave earlier
            // servers with their services still registered.
            gattServer?.close()
            gattServer = if (manager != null) {
                manager.openGattServer(applicationContext, callback)
            } else {
                val newManager = applicationContext.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
                newManager?.openGattServer(applicationContext, callback)
            }
            
            // A null server means opening failed, and false is returned before any service is
            // built.
            if (gattServer == null) {
                logMessage("❌ Falha ao criar GATT Server")
                return false
            }
            
            // Criar Service com UUID especificado
            val serviceUuidParsed = UUID.fromString(serviceUuid)
            
            // CCCD (Client Characteristic Configuration Descriptor) UUID padrão
            val cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
            
            // These four UUIDs are fixed and do not depend on serviceUuid, so every service this
            // function builds has the same characteristic layout.
            val txCharUuid = UUID.fromString("a3c87601-0005-1000-8000-001a11000100") // TX (Write)
            val rxCharUuid = UUID.fromString("a3c87603-0005-1000-8000-001a11000100") // RX (Notify)
            val metadataCharUuid = UUID.fromString("a3c87602-0005-1000-8000-001a11000100") // Metadata (Read)
            val mtuCharUuid = UUID.fromString("a3c87604-0005-1000-8000-001a11000100") // MTU/Control
            
            val service = BluetoothGattService(serviceUuidParsed, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            
            // TX aceita WRITE e WRITE_NO_RESPONSE
            logMessage("📝 Criando TX Characteristic (a3c87601) - WRITE + WRITE_NO_RESPONSE")
            val txCharacteristic = BluetoothGattCharacteristic(
                txCharUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE or 
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            ).apply {
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
            
            service.addCharacteristic(txCharacteristic)
            logMessage("✅ TX Characteristic adicionada (aceita até MTU negociado, sem limite fixo)")
            
            // Criar RX Characteristic (UUID a3c87603) - Notification + Read
            logMessage("📝 Criando RX Characteristic (a3c87603) - NOTIFY + READ")
            val rxCharacteristic = BluetoothGattCharacteristic(
                rxCharUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY or 
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
            
            // Adicionar CCCD descriptor para notificações
            val cccdDescriptor = BluetoothGattDescriptor(
                cccdUuid,
                BluetoothGattDescriptor.PERMISSION_READ or 
                BluetoothGattDescriptor.PERMISSION_WRITE
            )
            // The CCCD is the standard descriptor that a client writes to turn notifications on;
            // the client's read and write requests for it are delivered to GattServerCallback.
            rxCharacteristic.addDescriptor(cccdDescriptor)
            
            service.addCharacteristic(rxCharacteristic)
            logMessage("✅ RX Characteristic adicionada com CCCD descriptor")
            
            // Criar Metadata Characteristic (UUID a3c87602) - Read
            logMessage("📝 Criando Metadata Characteristic (a3c87602) - READ")
            val metadataCharacteristic = BluetoothGattCharacteristic(
                metadataCharUuid,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
            // Definir o peerId como valor da característica
            metadataCharacteristic.value = peerId.toByteArray(Charsets.UTF_8)
            // The peer id, encoded as UTF-8 bytes, is stored as the characteristic's value before
            // the service is added.
            service.addCharacteristic(metadataCharacteristic)
            logMessage("✅ Metadata Characteristic adicionada com Peer ID: $peerId")
            
            // Criar MTU/Control Characteristic (UUID a3c87604) - Read + Write
            logMessage("📝 Criando MTU Control Characteristic (a3c87604) - READ + WRITE")
            val mtuCharacteristic = BluetoothGattCharacteristic(
                mtuCharUuid,
                BluetoothGattCharacteristic.PROPERTY_READ or 
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ or 
                BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            // A fixed UTF-8 text is stored as the control value, whatever MTU is actually
            // negotiated.
            mtuCharacteristic.value = "MTU:512,FRAG:1,COMP:1".toByteArray(Charsets.UTF_8)
            service.addCharacteristic(mtuCharacteristic)
            logMessage("✅ MTU Control Characteristic adicionada")
            
            // Adicionar service ao server
            logMessage("📡 Adicionando serviço ao GATT Server...")
            // addService only queues the service; the framework confirms it later through the
            // callback's onServiceAdded, so true here means the request was accepted.
            if (gattServer?.addService(service) == true) {
                logMessage("✅ GATT Server iniciado com sucesso!")
                logMessage("📡 UUID Serviço: $serviceUuid")
                logMessage("📡 UUID Característica: $characteristicUuid")
                logMessage("📡 Peer ID: $peerId")
                logMessage("📢 O dispositivo está agora VISÍVEL para outros dispositivos mesh!")
                true
            } else {
                logMessage("❌ Falha ao adicionar serviço ao GATT Server")
                false
            }
        } catch (e: Exception) {
            logMessage("❌ Exceção ao iniciar GATT Server: ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    // ========== FIM FUNÇÕES DE GATT SERVER ==========
    
    /**
     * Cleanup when activity is destroyed
     */
    override fun onDestroy() {
        // Only the pairing receiver's unregister is wrapped in a try; the Wi-Fi peer receiver and
        // the GATT server are released directly after it.
        super.onDestroy()
        pairingReceiver?.let { receiver ->
            try {
                unregisterReceiver(receiver)
                pairingReceiver = null
                logMessage("✅ BroadcastReceiver de pareamento desregistrado")
            } catch (e: Exception) {
                logMessage("⚠️ Erro ao desregistrar receiver: ${e.message}")
            }
        }
        // The field holds only the latest scan's receiver, because each new scan unregisters the
        // previous one.
        wifiPeerReceiver?.let { unregisterReceiver(it) }
        wifiPeerReceiver = null
        gattServer?.close()
        gattServer = null
        deviceIdentityHandler = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The condition always returns false, so the splash screen is not held beyond its normal
        // exit.
        installSplashScreen().setKeepOnScreenCondition { false }
        enableEdgeToEdge()
        // installSplashScreen is called before super.onCreate, as the splash-screen library
        // requires.
        super.onCreate(savedInstanceState)
        // The flag is read from the manifest's debuggable attribute. Builds that are not
        // debuggable start with FLAG_SECURE, which keeps the window out of screenshots and
        // displays that are not secure.
        val isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (!isDebug) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
    
    // Resultado do seletor de conta iniciado pelo SignupPrefillPlugin
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the account-picker request is handled here, and only while the identity handler
        // exists; every other request goes to super.
        val handler = deviceIdentityHandler
        if (handler != null && requestCode == SignupPrefillPlugin.ACCOUNT_PICKER_REQUEST) {
            val pending = handler.pendingResult
            // The pending Result is cleared before it is used, so a second result for the same
            // request finds null and returns; a Flutter Result must not be answered twice.
            handler.pendingResult = null
            if (pending == null) {
                return
            }
            if (resultCode == RESULT_OK && data != null) {
                val response = LinkedHashMap<String, Any?>()
                val sources = ArrayList<String>()
                // "authAccount" is the extra name the account picker uses for the chosen account's
                // name. It is trimmed, and null becomes an empty string.
                val account = data.getStringExtra("authAccount")?.trim() ?: ""
                // Only text containing '@' is reported as an email. The trimmed text is still
                // passed to the contacts and phone lookups, or null is passed when it is empty.
                if (account.contains('@')) {
                    response["email"] = account
                    sources.add("account_picker")
                }
                handler.addFromContacts(response, sources, account.ifEmpty { null })
                handler.addPhone(response, sources, account.ifEmpty { null })
                response["sources"] = sources
                response["cancelled"] = false
                pending.success(response)
                return
            }
            // A cancelled picker, or a result with no data, answers a map with cancelled set to
            // true and an empty sources list, not an error.
            pending.success(mapOf("cancelled" to true, "sources" to emptyList<String>()))
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
