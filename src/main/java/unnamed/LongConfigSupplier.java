/*
 * Singleton Supplier whose get returns ConfigProvider.getSecondLong() on each call.
 */
package unnamed;

public final class LongConfigSupplier implements Supplier{
    public static final Supplier INSTANCE = new  LongConfigSupplier();
    @Override
    public final Object get() {
        Flag<Long> flag = Flags.INSTANCE;
        return ConfigProvider.getSecondLong();
    }
}
