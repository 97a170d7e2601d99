/*
 * Performs one blocking read from an input stream into the given buffer, as a coroutine body, and
 * returns the byte count boxed as an Integer. The count is -1 at end of stream. The buffer is the
 * caller's own array, so each read overwrites it in place. IOException and other failures reach
 * the caller through rethrow.
 */
package app.bluetooth;

import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StreamReadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InputStream stream;
    public final byte[] buffer;

    public StreamReadTask(InputStream stream, byte[] buffer, Continuation<Object> continuation) {
        super(2, continuation);
        this.stream = stream;
        this.buffer = buffer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StreamReadTask(this.stream, this.buffer, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StreamReadTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // read blocks until at least one byte arrives, the stream ends or it fails.
            return new Integer(this.stream.read(this.buffer));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
