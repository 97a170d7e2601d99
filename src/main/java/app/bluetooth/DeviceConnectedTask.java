package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Sends "onDeviceConnected" with the device address and name to the manager's channel, using
 * "Unknown" when getName returns null. This variant has no try, so any exception from getName or
 * invokeMethod propagates to the coroutine's caller.
 */
public final class DeviceConnectedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicConnectionManager manager;
    public final String address;
    public final BluetoothDevice device;

    public DeviceConnectedTask(ClassicConnectionManager manager, String address, BluetoothDevice device, Continuation<Object> continuation) {
        super(2, continuation);
        this.manager = manager;
        this.address = address;
        this.device = device;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceConnectedTask(this.manager, this.address, this.device, continuation);
    }

    /**
     * The result of invokeSuspend is discarded, and Unit is returned in its place.
     */
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ((DeviceConnectedTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null name becomes "Unknown" below, so the map never carries a null name.
        String name = this.device.getName();
        this.manager.channel.invokeMethod("onDeviceConnected", MapsKt.mapOf(new Pair<>("address", this.address), new Pair<>("name", name != null ? name : "Unknown")));
        return Unit.INSTANCE;
    }
}
