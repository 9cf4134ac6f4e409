/*
 * An index-based object store whose reads take the expected class.
 */
package unnamed;

public interface ObjectStore {
    void removeAt(int index);

    void clear();

    <T> T get(int index, Class<T> clazz);

    <T> void add(T obj);

    <T> T peek(int index, Class<T> clazz);
}
