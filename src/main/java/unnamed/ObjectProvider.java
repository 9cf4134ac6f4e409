/*
 * Singleton value source whose get returns Clock.now(), read anew on each call.
 */
package unnamed;

public final class ObjectProvider implements ValueSource {
    public static final ValueSource INSTANCE = new ObjectProvider();
    @Override
    public final Object get() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return Clock.now();
    }
}
