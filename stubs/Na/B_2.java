// Stand-in for the Kotlin runtime's map builders under their renamed name Na.B_2: d is mapOf(pair),
// e is mapOf(pairs...), keeping the pairs' order; both hand on to kotlin.collections.
package Na;

import java.util.Map;

public final class B_2 {
    public static Map<Object, Object> d(Ma.k_2 pair) {
        return kotlin.collections.MapsKt.mapOf(pair.pair);
    }

    @SuppressWarnings("unchecked")
    public static Map<Object, Object> e(Ma.k_2... pairs) {
        kotlin.Pair<Object, Object>[] real = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) real[i] = pairs[i].pair;
        return kotlin.collections.MapsKt.mapOf(real);
    }
}
