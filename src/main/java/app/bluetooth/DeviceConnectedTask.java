package app.bluetooth;

import M7.Y5_2;

import android.bluetooth.BluetoothDevice;

/**
 * Sends onDeviceConnected with the address and name. There is no catch, so a failing channel call
 * propagates to the caller.
 */
public final class DeviceConnectedTask extends Sa.i_2 implements Za.d_2 {
    public final ClassicConnectionManager this$0;
    public final String $address;
    public final BluetoothDevice $device;

    public DeviceConnectedTask(ClassicConnectionManager classicConnectionManager, String str, BluetoothDevice bluetoothDevice, Qa.c_2 continuation) {
        super(2, continuation);
        this.this$0 = classicConnectionManager;
        this.$address = str;
        this.$device = bluetoothDevice;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new DeviceConnectedTask(this.this$0, this.$address, this.$device, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ((DeviceConnectedTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(Ma.B_2.a);
        // The result of the body is discarded; invoke always returns the unit value.
        return Ma.B_2.a;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
        Y5_2.b(result);
        // A null name is sent as "Unknown".
        String name = this.$device.getName();
        this.this$0.channel.invokeMethod("onDeviceConnected", Na.B_2.e(new Ma.k_2("address", this.$address), new Ma.k_2("name", name != null ? name : "Unknown")));
        return Ma.B_2.a;
    }
}
