// Stand-in for the Kotlin runtime's Throwable.stackTraceToString under its renamed name M7.W5_2.b.
package M7;

public final class W5_2 {
    public static String b(Throwable thrown) {
        return StackTraceFormatter.format(thrown);
    }
}
