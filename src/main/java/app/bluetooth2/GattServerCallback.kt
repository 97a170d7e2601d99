/*
 * Handles GATT server events for the activity. Reads are answered from the characteristic's stored
 * value. Writes to one expected characteristic are forwarded to Flutter through meshMethodChannel,
 * and MTU changes are forwarded too, while connection and notification events are only logged.
 * Every reply goes through activity.gattServer, so when that is null no response reaches the
 * remote device. A requested reply to a write is success unless processing throws, whether or not
 * the characteristic was the expected one.
 */
package app.bluetooth2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServerCallback
import br.com.zalvatra.zalvatra18app.MainActivity

/**
 * Callback para gerenciar requisições no GATT Server
 */
class GattServerCallback(private val activity: MainActivity) : BluetoothGattServerCallback() {
    
    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        activity.logMessage("🔗 GATT Connection changed: ${device.address} - Status: $status, State: $newState")
    }
    
    /**
     * An offset past the end of the value gives an empty array, since drop clamps, and a null
     * value sends null data.
     */
    override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
        activity.logMessage("📖 GATT Read request from: ${device.address}")
        // Replies with status 0 (success) and the characteristic's stored value from offset on, so a
        // long value is read in parts.
        activity.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.value?.drop(offset)?.toByteArray())
    }
    
    override fun onCharacteristicWriteRequest(
        device: BluetoothDevice, 
        requestId: Int, 
        characteristic: BluetoothGattCharacteristic, 
        preparedWrite: Boolean, 
        responseNeeded: Boolean, 
        offset: Int, 
        value: ByteArray
    ) {
        activity.logMessage("✍️ [GATT_SERVER] Write request recebido")
        activity.logMessage("   De: ${device.address}")
        activity.logMessage("   Característica: ${characteristic.uuid}")
        activity.logMessage("   Tamanho: ${value.size} bytes")
        activity.logMessage("   Offset: $offset")
        activity.logMessage("   PreparedWrite: $preparedWrite")
        activity.logMessage("   ResponseNeeded: $responseNeeded")
        
        try {
            // Verificar se é a característica TX esperada
            val incomingUuid = characteristic.uuid.toString()
            
            // The UUID is compared as text with case ignored, so either letter case from the stack
            // matches. A write to any other characteristic has its data dropped.
            if (incomingUuid.equals("a3c87601-0005-1000-8000-001a11000100", ignoreCase = true)) {
                activity.logMessage("✅ [GATT_SERVER] Dados recebidos na TX characteristic!")
                // Logs at most the first 20 bytes as two-digit hex. A byte of -1 prints as FF
                // because the formatter treats a negative byte as unsigned.
                activity.logMessage("   Primeiros bytes: ${value.take(20).joinToString(" ") { "%02X".format(it) }}")
                
                // Notificar o Flutter
                try {
                    // This call has its own catch, so an exception from the channel still lets the
                    // write be acknowledged below instead of falling into the failure reply.
                    activity.meshMethodChannel?.invokeMethod(
                        "onDataReceived", mapOf(
                            "device" to device.address,
                            "data" to value,
                            "size" to value.size
                        )
                    )
                    activity.logMessage("✅ [GATT_SERVER] Dados encaminhados para Flutter")
                } catch (e: Exception) {
                    activity.logMessage("⚠️ [GATT_SERVER] Erro ao notificar Flutter: ${e.message}")
                }
                
                // Confirmar recebimento quando uma resposta é pedida
                if (responseNeeded) {
                    activity.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
                    activity.logMessage("✅ [GATT_SERVER] Resposta SUCCESS enviada")
                } else {
                    activity.logMessage("ℹ️ [GATT_SERVER] WRITE_NO_RESPONSE - sem resposta necessária")
                }
            } else {
                activity.logMessage("⚠️ [GATT_SERVER] Write em característica não esperada: ${characteristic.uuid}")
                
                // Ainda assim enviar resposta se necessário
                if (responseNeeded) {
                    activity.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
                }
            }
        } catch (e: Exception) {
            activity.logMessage("❌ [GATT_SERVER] Erro ao processar write: ${e.message}")
            
            // Enviar erro se necessário
            if (responseNeeded) {
                activity.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, offset, null)
            }
        }
    }
    
    override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        activity.logMessage("📏 [GATT_SERVER] MTU changed for ${device.address}: $mtu bytes")
        
        // Notificar o Flutter sobre mudança de MTU
        try {
            // The map carries the address and the new MTU in bytes. An exception from the channel
            // is logged and not rethrown.
            activity.meshMethodChannel?.invokeMethod(
                "onMtuChanged", mapOf(
                    "device" to device.address,
                    "mtu" to mtu
                )
            )
        } catch (e: Exception) {
            activity.logMessage("❌ [GATT_SERVER] Erro ao notificar MTU change: ${e.message}")
        }
    }
    
    /**
     * The status is logged but not checked, so a failed notification is not retried here.
     */
    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        activity.logMessage("📤 [GATT_SERVER] Notification sent to ${device.address}, status: $status")
    }
}
