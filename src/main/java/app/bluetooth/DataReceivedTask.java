package app.bluetooth;

import M7.W5_2;
import M7.Y5_2;

import Ma.B_2;

import android.util.Log;

/**
 * Forwards received bytes and their device address to the Flutter side as onDataReceived. Failures
 * are logged with a stack trace rather than thrown.
 */
public final class DataReceivedTask extends Sa.i_2 implements Za.d_2 {
    public final ClassicConnectionManager this$0;
    public final String $address;
    public final byte[] $data;

    public DataReceivedTask(ClassicConnectionManager classicConnectionManager, String str, byte[] bArr, Qa.c_2 continuation) {
        super(2, continuation);
        this.this$0 = classicConnectionManager;
        this.$address = str;
        this.$data = bArr;
    }

    @Override
    public final Qa.c_2 create(Object obj, Qa.c_2 continuation) {
        return new DataReceivedTask(this.this$0, this.$address, this.$data, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DataReceivedTask) create(coroutineScope, (Qa.c_2) continuation)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ra.a_2 coroutineSingletons = Ra.a_2.COROUTINE_SUSPENDED;
        Y5_2.b(result);
        try {
            // The array is handed over without a copy here. It must not be changed after this task
            // is created, or the Flutter side may see different bytes.
            this.this$0.channel.invokeMethod("onDataReceived", Na.B_2.e(new Ma.k_2("address", this.$address), new Ma.k_2("data", this.$data)));
            return Log.i("BTClassic", "   \u2705 Flutter callback onDataReceived invocado com sucesso!");
        } catch (Exception e) {
            Log.e("BTClassic", "   \u274c ERRO ao invocar Flutter callback: " + e.getMessage());
            return Log.e("BTClassic", "   Stack: " + W5_2.b(e));
        }
    }
}
