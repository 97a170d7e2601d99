// Stand-in for the Kotlin runtime's ContinuationImpl under its renamed name Sa.c_2: the real
// kotlin.coroutines.jvm.internal.ContinuationImpl, typed as the project's Java classes use it.
package Sa;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl implements Qa.c_2 {
    public c_2(Qa.c_2 completion) {
        super(completion);
    }
}
