/*
 * Supplies the result of FlagsHolder.isOtherFlagEnabled() as an Object through a shared singleton.
 */
package unnamed;

public final class DefaultSupplier implements Supplier {
    public static final Supplier INSTANCE = new DefaultSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.LONG_FLAG;
        return FlagsHolder.isOtherFlagEnabled();
    }
}
