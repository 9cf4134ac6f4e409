/*
 * Provides one process-wide FlagSupplier. It wraps a DefaultFlagSupplier with
 * ProviderUtils.ofInstance and memoizes it, and isEnabled reads through INSTANCE.
 */
package unnamed;

public final class FlagsSupplier3 implements Provider<FlagSupplier> {
    public static final FlagsSupplier3 INSTANCE = new FlagsSupplier3();
    public final Provider<FlagSupplier> supplier;

    public FlagsSupplier3() {
        Provider provider;

        provider = ProviderUtils.ofInstance(new DefaultFlagSupplier());

        // Memoizing makes every get return the value from the first call.
        provider = ProviderUtils.memoize(provider);
        this.supplier = provider;
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagSupplier get() {
        return this.supplier.get();
    }
}
