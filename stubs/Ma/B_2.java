// Stand-in for the Kotlin runtime's Unit under its renamed name Ma.B_2 (field a): the real kotlin.Unit.
package Ma;

public final class B_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
