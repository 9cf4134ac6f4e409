/*
 * Walks the keys of a KeyedStore's entries map through that map's own key iterator and refuses
 * removal, so callers can read the keys but cannot delete through it.
 */
package unnamed;

import java.util.Iterator;

public final class KeyIterator implements Iterator<String> {
  public final Iterator<String> keys;
  public final KeyedStore owner;
  
  public KeyIterator(KeyedStore keyedStore) {
    super();
    this.owner = keyedStore;
    this.keys = KeyedStore.getEntries(owner).keySet().iterator();
  }

  @Override
  public final String next() {
    return keys.next();
  }

  @Override
  public final boolean hasNext() {
    return keys.hasNext();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Remove not supported");
  }
}
