package app.bluetooth;

import M7.Y5_2;

/**
 * Sends onDeviceDisconnected carrying only the address. There is no catch, so a failing channel
 * call propagates to the caller.
 */
public final class DeviceDisconnectedTask extends Sa.i_2 implements Za.d_2 {
    public final ClassicConnectionManager this$0;
    public final String $address;

    public DeviceDisconnectedTask(ClassicConnectionManager classicConnectionManager, String str, Qa.c_2 continuation) {
        super(2, continuation);
        this.this$0 = classicConnectionManager;
        this.$address = str;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new DeviceDisconnectedTask(this.this$0, this.$address, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ((DeviceDisconnectedTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(Ma.B_2.a);
        // The body's result is discarded; invoke always returns the unit value.
        return Ma.B_2.a;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
        Y5_2.b(result);
        this.this$0.channel.invokeMethod("onDeviceDisconnected", Na.B_2.d(new Ma.k_2("address", this.$address)));
        return Ma.B_2.a;
    }
}
