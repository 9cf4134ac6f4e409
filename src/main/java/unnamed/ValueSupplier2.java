package unnamed;

/**
 * A {@link Supplier} that returns {@link Clock#currentValue()}.
 */
public final class ValueSupplier2 implements Supplier {

    public static final Supplier INSTANCE = new ValueSupplier2();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.VALUE_FLAG;
        // Read on every call; nothing is cached.
        return Clock.currentValue();
    }
}
