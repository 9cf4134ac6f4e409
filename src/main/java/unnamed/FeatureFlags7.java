/*
 * Exposes one lazily supplied InternalLimitsFlag through the shared INSTANCE; isEnabled asks that
 * flag whether it is on.
 */
package unnamed;

public final class FeatureFlags7 implements Provider<FlagSource> {
    public final Provider<FlagSource> supplier;

    public FeatureFlags7() {
        Provider source = Suppliers.ofInstance(new InternalLimitsFlag());
        this.supplier = Suppliers.memoize(source);
    }

    public static boolean isEnabled() {
        return INSTANCE
                .get()
                .isEnabled();
    }

    @Override
    public final FlagSource get() {
        return this.supplier.get();
    }

    public static final FeatureFlags7 INSTANCE = new FeatureFlags7();
}
