/*
 * Sends one block of received bytes to the manager's channel as "onDataReceived", with a map
 * holding the address and the byte array. It logs success or failure, and returns the int from
 * Log. Exceptions from invokeMethod are caught and logged here and never propagate, so the
 * coroutine finishes normally even when delivery fails.
 */
package app.bluetooth;

import android.util.Log;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DataReceivedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicConnectionManager manager;
    public final String address;
    public final byte[] data;

    public DataReceivedTask(ClassicConnectionManager manager, String address, byte[] data, Continuation<Object> continuation) {
        super(2, continuation);
        this.manager = manager;
        this.address = address;
        this.data = data;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataReceivedTask(this.manager, this.address, this.data, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DataReceivedTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Sits outside the try, so a failed resumption is rethrown and not logged.
        ResultKt.throwOnFailure(result);
        try {
            // The data array goes into the map as it is; later writes to the same array would
            // change what the receiver sees.
            this.manager.channel.invokeMethod("onDataReceived", MapsKt.mapOf(new Pair<>("address", this.address), new Pair<>("data", this.data)));
            return Log.i("BTClassic", "   \u2705 Flutter callback onDataReceived invocado com sucesso!");
        } catch (Exception e) {
            Log.e("BTClassic", "   \u274c ERRO ao invocar Flutter callback: " + e.getMessage());
            // The full stack trace is logged as well, and that second log call's int becomes the
            // return value.
            return Log.e("BTClassic", "   Stack: " + ExceptionsKt.stackTraceToString(e));
        }
    }
}
