package unnamed;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Holds values for {@link Option}s and feeds them into a message digest.
 */
public final class RequestOptions implements CacheKey {

    public final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    public static <T> void updateDigest(Option<T> option, Object value, MessageDigest md) {
        // The unchecked cast holds only because set stores a T for each Option<T>.
        option.update((T) value, md);
    }

    @Override
    public void updateDigest(MessageDigest md) {
        for (int index = 0; index < values.size(); index++) {
            Option<?> option = values.keyAt(index);
            Object value = values.valueAt(index);
            updateDigest(option, value, md);
        }
    }

    /**
     * Returns the value set for the given option, or the option's own value if none is set.
     *
     * @param option The {@link Option} to get the value for.
     * @param <T> The type this option represents.
     */
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T> T get(Option<T> option) {
        // containsKey is used so that an option explicitly set to null returns null instead of the
        // option's own value.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    /**
     * Copies the options of other into this options object.
     *
     * @param other An object to copy options from
     */
    public void putAll(RequestOptions other) {
        // Values from other replace any existing value for the same option.
        values.putAll(other.values);
    }

    /** Sets the value for the given option. */
    public <T> RequestOptions set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RequestOptions) {
            RequestOptions other = (RequestOptions) o;
            // Equality and the hash code depend only on the stored values, so two instances
            // holding the same option values are interchangeable as keys.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
