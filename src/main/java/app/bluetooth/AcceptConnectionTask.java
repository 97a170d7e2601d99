package app.bluetooth;

import M7.Y5_2;

import Ma.B_2;

import android.bluetooth.BluetoothServerSocket;

/**
 * Waits for one incoming connection on serverSocket. accept() blocks until a client connects or
 * the socket fails or is closed. Returns null when no server socket is open.
 */
public final class AcceptConnectionTask extends Sa.i_2 implements Za.d_2 {
    public final ClassicConnectionManager this$0;

    public AcceptConnectionTask(ClassicConnectionManager classicConnectionManager, Qa.c_2 continuation) {
        super(2, continuation);
        this.this$0 = classicConnectionManager;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new AcceptConnectionTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AcceptConnectionTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
            Y5_2.b(result);
            // The field is read once into a local, so the null check and accept() use the same
            // socket.
            BluetoothServerSocket bluetoothServerSocket = this.this$0.serverSocket;
            if (bluetoothServerSocket != null) {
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
