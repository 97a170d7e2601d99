// Stand-in for the Kotlin runtime's Continuation under its renamed name Qa.c_2, as the project's
// compiled Java coroutine classes use it: the real kotlin.coroutines.Continuation, without generics.
package Qa;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
}
