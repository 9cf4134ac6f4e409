/*
 * Iterates the strings of an UnmodifiableLazyStringList through an iterator over its underlying
 * list, taken at construction. remove always throws, so the list cannot be changed through it.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator implements Iterator {
    public StringIterator(UnmodifiableLazyStringList unmodifiableLazyStringList) {
        this.source = unmodifiableLazyStringList;
        this.iterator = UnmodifiableLazyStringList.getDelegate(source).iterator();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    public final Object next() {
        return this.iterator.next();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final UnmodifiableLazyStringList source;
    public final Iterator<String> iterator;
}
