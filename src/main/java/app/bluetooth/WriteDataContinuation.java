package app.bluetooth;

import java.io.OutputStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Keeps sendData's string, byte array, output stream, mutex, int and resume label across
 * suspensions, so it can continue where it stopped.
 */
public final class WriteDataContinuation extends ContinuationImpl {
    public Mutex L$3;
    public int I$0;
    public Object result;
    public int label;
    public String L$0;
    public byte[] L$1;
    public OutputStream L$2;
    public final ClassicConnectionManager manager;

    public WriteDataContinuation(ClassicConnectionManager manager, Continuation<Object> continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the resumption so sendData continues from the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.manager.sendData(null, null, this);
    }
}
