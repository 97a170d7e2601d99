/*
 * Runs as a coroutine body that waits on the manager's Bluetooth server socket for one incoming
 * connection and returns the connected socket. It returns null when the manager holds no server
 * socket. create copies the manager into a fresh instance, and invoke builds one and runs it at
 * once with Unit. Any failure from accept, such as an IOException after the socket is closed,
 * reaches the caller through rethrow.
 */
package app.bluetooth;

import android.bluetooth.BluetoothServerSocket;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AcceptConnectionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassicConnectionManager manager;

    public AcceptConnectionTask(ClassicConnectionManager manager, Continuation<Object> continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AcceptConnectionTask(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AcceptConnectionTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // The field is read once into a local, so the null check and the accept call use the
            // same socket.
            BluetoothServerSocket bluetoothServerSocket = this.manager.serverSocket;
            if (bluetoothServerSocket != null) {
                // accept blocks the running thread until a client connects or the socket fails.
                return bluetoothServerSocket.accept();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
