/*
 * Keeps readLoop's state across suspensions: a string in L$0, the input stream in L$1, the byte
 * buffer in L$2, a label and the last result. invokeSuspend re-enters readLoop with null arguments
 * and this object.
 */
package app.bluetooth;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadDataContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String L$0;
    public InputStream L$1;
    public byte[] L$2;
    public final ClassicConnectionManager manager;

    public ReadDataContinuation(ClassicConnectionManager manager, Continuation<Object> continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the resumption so readLoop continues from the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.manager.readLoop(null, null, this);
    }
}
