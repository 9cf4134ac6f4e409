/*
 * Supplier whose get returns ConfigValueFlags.configValue(), shared through one PROVIDER instance.
 */
package unnamed;

public final class ConfigValueSupplier implements Supplier {
    public static final Supplier PROVIDER = new ConfigValueSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.longFlag;
        return ConfigValueFlags.configValue();
    }
}
