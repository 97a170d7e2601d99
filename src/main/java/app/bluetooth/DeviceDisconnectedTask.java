/*
 * Sends "onDeviceDisconnected" with only the device address to the manager's channel. There is no
 * catch, so a failure in invokeMethod propagates to the coroutine's caller, and invoke returns
 * Unit whatever invokeSuspend produced.
 */
package app.bluetooth;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeviceDisconnectedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicConnectionManager manager;
    public final String address;

    public DeviceDisconnectedTask(ClassicConnectionManager manager, String address, Continuation<Object> continuation) {
        super(2, continuation);
        this.manager = manager;
        this.address = address;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceDisconnectedTask(this.manager, this.address, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ((DeviceDisconnectedTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The map has a single "address" entry, with no name, unlike the connect callbacks.
        this.manager.channel.invokeMethod("onDeviceDisconnected", MapsKt.mapOf(new Pair<>("address", this.address)));
        return Unit.INSTANCE;
    }
}
