/*
 * Serves one shared MutabilityControl, built once as a FeatureConfigFactory when the instance is
 * constructed and handed out through a memoizing supplier. The two static checks both read that
 * same object through instance.
 */
package unnamed;

/**
 * Supplies the flag values from a memoized {@link FeatureConfigFactory} and
 * exposes its two flags.
 */
public final class FeatureFlags implements Supplier<MutabilityControl> {


    public static final FeatureFlags instance = new FeatureFlags();
    public final Supplier<MutabilityControl> supplier;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FeatureFlags() {
        // The raw Supplier lets the factory instance stand where a Supplier of MutabilityControl
        // is expected.
        Supplier backingSupplier = Suppliers.ofInstance(new FeatureConfigFactory());
        this.supplier = Suppliers.memoize(backingSupplier);
    }


    public static boolean isEnabled() {
        return instance.get().isMutable();
    }

    public static boolean isAvailable() {
        return instance.get().makeImmutable();
    }

    @Override
    public MutabilityControl get() {
        return supplier.get();
    }
}
