/*
 * Supplier whose get returns DefaultValueFlags.defaultValue(), shared through one PROVIDER
 * instance.
 */
package unnamed;

public final class DefaultValueSupplier implements Supplier {
    public static final Supplier PROVIDER = new DefaultValueSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.longFlag;
        return DefaultValueFlags.defaultValue();
    }
}
