// Stand-in for the renamed collection class `collection.CompactSetIterator`: walks a CompactSet.
package collection;

import java.util.Iterator;

public final class CompactSetIterator<E> implements Iterator<E> {
    private final Iterator<E> iterator;

    public CompactSetIterator(CompactSet<E> set) {
        this.iterator = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public E next() {
        return iterator.next();
    }
}
