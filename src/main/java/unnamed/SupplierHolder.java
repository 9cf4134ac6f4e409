/*
 * Exposes a shared instance whose get delegates to a provider built by Providers.memoize over a
 * wrapped RemoteConfigFactory; the static isReady asks that instance for a result and returns its
 * isValid.
 */
package unnamed;

public final class SupplierHolder implements Provider<ValidatableResult> {
    public static final SupplierHolder instance = new SupplierHolder();
    public final Provider<ValidatableResult> provider;

    public SupplierHolder() {
        Provider<ValidatableResult> factory = Providers.wrap(new RemoteConfigFactory());
        this.provider = Providers.memoize(factory);
    }

    public static boolean isReady() {
        ValidatableResult r = instance.get();
        return r.isValid();
    }

    @Override
    public final ValidatableResult get() {
        return this.provider.get();
    }
}
