/*
 * Keeps acceptLoop's state between suspensions: a label, a BluetoothSocket in L$0, a string in L$1
 * and the last result. invokeSuspend saves the result and re-enters the manager's acceptLoop with
 * this object.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public int label;
    public BluetoothSocket L$0;
    public String L$1;
    public Object result;
    public final ClassicConnectionManager manager;

    public ConnectContinuation(ClassicConnectionManager manager, Continuation<Object> continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the resumption so acceptLoop continues from the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.manager.acceptLoop(this);
    }
}
