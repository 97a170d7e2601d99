// Stand-in for the renamed collection class `collection.CompactSet`: a set that iterates in
// insertion order.
package collection;

import java.util.LinkedHashSet;

public class CompactSet<E> extends LinkedHashSet<E> {
    public CompactSet(int capacity) {
        super(capacity);
    }
}
