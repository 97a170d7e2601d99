// Stand-in for the Kotlin runtime's Result.throwOnFailure under its renamed name M7.Y5_2.b.
package M7;

public final class Y5_2 {
    public static void b(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
