/*
 * A named option with an optional default value and an Updater that feeds the key bytes and a
 * value into a MessageDigest. Options are equal exactly when their keys are equal, so value and
 * updater play no part in identity or hashing.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {

  public final T value;
  public final String key;
  public volatile byte[] keyBytes;
  public final Updater<T> updater;


  public static <T> Option<T> of(String key, T value, Updater<T> updater) {
    return new Option<>(key, value, updater);
  }

  @SuppressWarnings("unchecked")
  public static <T> Updater<T> getNoOpUpdater() {
    return (Updater<T>) NO_OP_UPDATER;
  }

  public static <T> Option<T> keyOnly(String key) {
    return new Option<>(key, null, getNoOpUpdater());
  }

  public static <T> Option<T> withValue(String key, T value) {
    return new Option<>(key, value, Option.<T>getNoOpUpdater());
  }

  public Option(String key, T value, Updater<T> updater) {
    // Rejects an empty key before anything is stored; a null updater is rejected the same way
    // below.
    Preconditions.checkNotEmpty(key);
    this.key = key;
    this.value = value;
    Preconditions.checkNotNull(updater);
    this.updater = updater;
  }

  public T getValue() {
    return value;
  }

  public final byte[] getKeyBytes() {
    // Encoded lazily and cached; if two threads race, each encodes the same key and either result
    // may be kept.
    if (keyBytes == null) {
      keyBytes = key.getBytes(CacheKey.CHARSET);
    }
    return keyBytes;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  public void update(T value, MessageDigest md) {
    // With the no-op updater, as from keyOnly and withValue, this adds nothing to the digest.
    updater.update(getKeyBytes(), value, md);
  }

  public static final Updater<Object> NO_OP_UPDATER =
      new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public interface Updater<T> {
    void update(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}
