/*
 * Singleton Supplier whose get returns Clock.now() narrowed with an int cast.
 */
package unnamed;

public final class IntSupplier implements Supplier{
    public static final Supplier INSTANCE = new IntSupplier();
    @Override
    public final Object get() {
        Flag<Long> flag = Flags.INSTANCE;
        return (int)Clock.now();
    }
}
