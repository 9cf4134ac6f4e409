/*
 * Singleton Provider of FeatureFlags2 whose value comes from a DefaultFeatureFlags wrapped by
 * Suppliers, with static helpers that query that instance.
 */
package unnamed;

public final class DescriptorHolder implements Provider<FeatureFlags2> {
    public static final DescriptorHolder INSTANCE = new DescriptorHolder();
    public final Provider<FeatureFlags2> delegate;

    public DescriptorHolder() {
        Provider provider = Suppliers.fromValue(new DefaultFeatureFlags());
        delegate = Suppliers.fromProvider(provider);
    }

    public static boolean checkInitialized() {
        // The isAvailable result is discarded; the method returns true whenever this call
        // completes.
        INSTANCE.get().isAvailable();
        return true;
    }

    public static boolean isReady() {
        return INSTANCE.get().isReady();
    }

    @Override
    public final FeatureFlags2 get() {
        return delegate.get();
    }
}
