/*
 * Supplies Clock.getValue() as an Object through a shared singleton.
 */
package unnamed;

public final class ServiceSupplier implements Supplier {
    public static final Supplier INSTANCE = new ServiceSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.LONG_FLAG;
        return Clock.getValue();
    }
}
