/*
 * Singleton value source whose get returns FlagsHolder.isFlagEnabled(), read anew on each call.
 */
package unnamed;

public final class ObjectProviderB implements ValueSource {
    public static final ValueSource INSTANCE = new ObjectProviderB();
    @Override
    public final Object get() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return FlagsHolder.isFlagEnabled();

    }
}
