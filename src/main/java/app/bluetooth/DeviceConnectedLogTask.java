/*
 * Reports a newly connected device to the manager's channel as "onDeviceConnected", with its
 * address and name, and logs the outcome. The name falls back to "Unknown" when getName returns
 * null. The try covers both getName and invokeMethod, so any Exception from either is only logged
 * and the coroutine completes normally with Log's int.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeviceConnectedLogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicConnectionManager manager;
    public final String address;
    public final BluetoothDevice device;

    public DeviceConnectedLogTask(ClassicConnectionManager manager, String address, BluetoothDevice device, Continuation<Object> continuation) {
        super(2, continuation);
        this.manager = manager;
        this.address = address;
        this.device = device;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceConnectedLogTask(this.manager, this.address, this.device, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeviceConnectedLogTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption is thrown before the try and is not caught here.
        ResultKt.throwOnFailure(result);
        try {
            // getName is a platform call that can throw or return null, so it stays inside the
            // try.
            String name = this.device.getName();
            this.manager.channel.invokeMethod("onDeviceConnected", MapsKt.mapOf(new Pair<>("address", this.address), new Pair<>("name", name != null ? name : "Unknown")));
            return Log.i("BTClassic", "   \u2705 Flutter callback onDeviceConnected invocado!");
        } catch (Exception e) {
            return Log.e("BTClassic", "   \u274c ERRO ao invocar Flutter callback: " + e.getMessage());
        }
    }
}
