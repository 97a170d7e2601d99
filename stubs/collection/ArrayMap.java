// Stand-in for the renamed collection class `collection.ArrayMap`: a map that iterates in
// insertion order.
package collection;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
    public ArrayMap(int capacity) {
        super(capacity);
    }
}
