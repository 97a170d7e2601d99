package app.bluetooth;

import M7.Y5_2;

import Ma.B_2;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * Tells the Flutter side a device connected, sending its address and name. A failure in the
 * channel call is logged here instead of being thrown.
 */
public final class DeviceConnectedLogTask extends Sa.i_2 implements Za.d_2 {
    public final ClassicConnectionManager this$0;
    public final String $address;
    public final BluetoothDevice $device;

    public DeviceConnectedLogTask(ClassicConnectionManager classicConnectionManager, String str, BluetoothDevice bluetoothDevice, Qa.c_2 continuation) {
        super(2, continuation);
        this.this$0 = classicConnectionManager;
        this.$address = str;
        this.$device = bluetoothDevice;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new DeviceConnectedLogTask(this.this$0, this.$address, this.$device, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeviceConnectedLogTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
        Y5_2.b(result);
        try {
            // getName can return null, in which case "Unknown" is sent instead.
            String name = this.$device.getName();
            this.this$0.channel.invokeMethod("onDeviceConnected", Na.B_2.e(new Ma.k_2("address", this.$address), new Ma.k_2("name", name != null ? name : "Unknown")));
            // The coroutine result is the value returned by the log call.
            return Log.i("BTClassic", "   \u2705 Flutter callback onDeviceConnected invocado!");
        } catch (Exception e) {
            return Log.e("BTClassic", "   \u274c ERRO ao invocar Flutter callback: " + e.getMessage());
        }
    }
}
