// Stand-in for the Kotlin runtime's Pair under its renamed name Ma.k_2 (kotlin.Pair is final, so
// this one holds a real kotlin.Pair).
package Ma;

public final class k_2 {
    public final kotlin.Pair<Object, Object> pair;

    public k_2(Object first, Object second) {
        this.pair = new kotlin.Pair<>(first, second);
    }
}
