/*
 * Presents another LazyStringList as read-only. Reads such as get, getRaw, size and asRawList go
 * to the delegate, iteration uses wrappers built over this list, and asUnmodifiable returns the
 * same object. Mutators inherited from AbstractList are not overridden, so they throw
 * UnsupportedOperationException, as rejectMutation does.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzjd;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableLazyStringList extends AbstractList implements RandomAccess, LazyStringList {
    public final LazyStringList delegate;

    public Object getRaw(int index) {
        return delegate.getRaw(index);
    }

    public final LazyStringList asUnmodifiable() {
        return this;
    }

    public Object get(int index) {
        return delegate.get(index);
    }

    public UnmodifiableLazyStringList(LazyStringList delegate) {
        this.delegate = delegate;
    }

    public void rejectMutation(zzjd writer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the delegate's underlying raw list.
     */
    public List<?> asRawList() {
        return delegate.asRawList();
    }

    public int size() {
        return delegate.size();
    }

    public Iterator<String> iterator() {
        // The iterator is built over this wrapper, not over the delegate.
        return new StringIterator(this);
    }

    public ListIterator<String> listIterator(int index) {
        return new IndexedStringListIterator(this, index);
    }
}
