// Stand-in for the Kotlin runtime's CoroutineSingletons under its renamed name Ra.a_2.
package Ra;

public enum a_2 {
    COROUTINE_SUSPENDED
}
