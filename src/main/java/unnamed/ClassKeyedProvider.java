/*
 * Returns a TypeSchema typed to the class passed in.
 */
package unnamed;

public interface ClassKeyedProvider {

    <T> TypeSchema<T> getProvider(Class<T> targetClass);
}
