// Stand-in for the renamed collection class `collection.LongSparseMap`: values by long key; remove
// returns the value it removed, or null.
package collection;

import java.util.HashMap;

public class LongSparseMap<V> extends HashMap<Long, V> {
    public LongSparseMap(int capacity) {
        super(capacity);
    }
}
