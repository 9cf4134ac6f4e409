/*
 * Singleton Supplier whose get returns FeatureSwitches.isEnabled() on each call.
 */
package unnamed;

public final class ConstantSupplier implements Supplier{
    public static final Supplier INSTANCE = new  ConstantSupplier();
    @Override
    public final Object get() {
        Flag<Long> flag = Flags.INSTANCE;
        return FeatureSwitches.isEnabled();
    }
}
