/*
 * Singleton value source whose get returns SettingsHolder.currentValue(), read anew on each call.
 */
package unnamed;

public final class ObjectProviderC implements ValueSource {
    public static final ValueSource INSTANCE = new ObjectProviderC();
    @Override
    public final Object get() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return SettingsHolder.currentValue();

    }
}
