/*
 * Exposes one shared ProviderValue provider: get forwards to a delegate built with Suppliers.wrap
 * over Suppliers.of(new ProviderValueFactory()), while the static initialize and isReady call that
 * value, and initialize always returns true.
 */
package unnamed;

public final class DefaultProviderSupplier implements Provider<ProviderValue> {
    public static final DefaultProviderSupplier instance = new DefaultProviderSupplier();

    public final Provider<ProviderValue> delegate =
            Suppliers.wrap(Suppliers.of(new ProviderValueFactory()));

    public DefaultProviderSupplier() {
    }

    public static boolean initialize() {
        DefaultProviderSupplier.instance.get().initialize();
        return true;
    }

    public static boolean isReady() {
        return DefaultProviderSupplier.instance.get().isReady();
    }

    @Override
    public final ProviderValue get() {
        return this.delegate.get();
    }
}
