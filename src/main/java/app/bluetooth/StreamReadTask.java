package app.bluetooth;

import M7.Y5_2;

import Ma.B_2;

import java.io.InputStream;

/**
 * Performs one blocking read into the buffer and returns the count as an Integer. Per InputStream,
 * the count is -1 at end of stream.
 */
public final class StreamReadTask extends Sa.i_2 implements Za.d_2 {
    public final InputStream $stream;
    public final byte[] $buffer;

    public StreamReadTask(InputStream inputStream, byte[] bArr, Qa.c_2 continuation) {
        super(2, continuation);
        this.$stream = inputStream;
        this.$buffer = bArr;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new StreamReadTask(this.$stream, this.$buffer, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StreamReadTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
            Y5_2.b(result);
            // The read may fill only part of the buffer; only the first count bytes are valid.
            return new Integer(this.$stream.read(this.$buffer));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
