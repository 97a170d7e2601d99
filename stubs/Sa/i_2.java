// Stand-in for the Kotlin runtime's SuspendLambda under its renamed name Sa.i_2: the real
// kotlin.coroutines.jvm.internal.SuspendLambda, whose create(...) the project's Java classes
// declare with the renamed continuation type.
package Sa;

public abstract class i_2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements Qa.c_2 {
    public i_2(int arity, Qa.c_2 completion) {
        super(arity, completion);
    }

    public abstract Qa.c_2 create(Object value, Qa.c_2 completion);
}
